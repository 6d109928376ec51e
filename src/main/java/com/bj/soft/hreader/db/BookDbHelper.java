/*
 * Creates the local SQLite database "hreader_db" at schema version 1 and sets up its tables. The
 * public constructor chains through the two private ones down to SQLiteOpenHelper. onCreate builds
 * the book table from an ordered list of column name/type pairs joined into one create statement,
 * then runs four more create statements returned by helper methods. close, onOpen and onUpgrade
 * log a line, and close and onOpen then defer to the base class.
 */
package com.bj.soft.hreader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.open.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍信息数据库帮助类
 */
final class BookDbHelper extends SQLiteOpenHelper
{
	public BookDbHelper(final Context context) {
	    this(context, "hreader_db", 1);
	}

	private BookDbHelper(final Context context, final String name, final int version) {
		this(context, name, null, 1);
	}
	
	private BookDbHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory,
			final int version) {
		// SQLiteOpenHelper opens the file lazily, on the first getReadableDatabase or
		// getWritableDatabase call, and that is when onCreate or onOpen run.
		super(context, name, null, version);
	}

	@Override
	public final synchronized void close() {
		DownloadUtils.log("devTest", "close Database.");
		super.close();
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// Runs once, when the database file does not exist yet; the order of the list below
		// becomes the column order of the book table.
		DownloadUtils.log("devTest", "Create Database.");
		// create main table
		List<DbColumn> columns = new ArrayList<DbColumn>();
		// With autoincrement, SQLite never hands out an _id that was used before, even after rows
		// are deleted.
		DbColumn column = new DbColumn("_id", "integer primary key autoincrement");
		columns.add(column);
		column = new DbColumn("bookid", "text");
		columns.add(column);
		column = new DbColumn("bookname", "text");
		columns.add(column);
		column = new DbColumn("author", "text");
		columns.add(column);
		column = new DbColumn("describe", "text");
		columns.add(column);
		column = new DbColumn("bookpublish", "text");
		columns.add(column);
		column = new DbColumn("booktype", "integer");
		columns.add(column);
		column = new DbColumn("booktype2", "text");
		columns.add(column);
		column = new DbColumn("booktype3", "integer");
		columns.add(column);
		column = new DbColumn("filetype", "integer");
		columns.add(column);
		column = new DbColumn("bookpath", "text");
		columns.add(column);
		column = new DbColumn("coverpath", "text");
		columns.add(column);
		column = new DbColumn("coverurl", "text");
		columns.add(column);
		column = new DbColumn("chapurl", "text");
		columns.add(column);
		column = new DbColumn("hasupdate", "integer");
		columns.add(column);
		column = new DbColumn("finshflag", "integer");
		columns.add(column);
		column = new DbColumn("lastopentime", "text");
		columns.add(column);
		column = new DbColumn("addtime", "text");
		columns.add(column);
		column = new DbColumn("words", "text");
		columns.add(column);
		column = new DbColumn("chapidlast", "integer");
		columns.add(column);
		column = new DbColumn("exr1", "text");
		columns.add(column);
		column = new DbColumn("exr2", "text");
		columns.add(column);
		column = new DbColumn("exr3", "text");
		columns.add(column);
		column = new DbColumn("exr4", "text");
		columns.add(column);
		column = new DbColumn("exr5", "text");
		columns.add(column);
		column = new DbColumn("exr6", "text");
		columns.add(column);

		// The text is assembled from the list. For just the first two columns it would read:
		// create table if not exists book (_id integer primary key autoincrement,bookid text);
		StringBuilder sql = new StringBuilder();
		sql.append("create").append(" table").append(" if not exists ").append("book")
				.append(" (");
		int columnCount = columns.size();
		for (int i = 0; i < columnCount; i++) {
			DbColumn dbColumn = columns.get(i);
			// A null entry adds nothing to the statement.
			if (dbColumn != null) {
				sql.append(dbColumn.name).append(" ").append(dbColumn.type);
				// A comma follows every column except the last, so the column list ends cleanly
				// before the closing parenthesis.
				if (i != (columnCount - 1)) {
					sql.append(",");
				}
			}
		}
		sql.append(");");
		String sql_string = sql.toString();
		// "if not exists" lets this statement run against a file that already has a book table
		// without failing.
		db.execSQL(sql_string);
		
		// Each remaining table comes from its own SQL string, and each is run with a separate
		// execSQL call, because execSQL runs a single statement.
		db.execSQL(com.tencent.mm.sdk.openapi.AppHelper.lastReadTableSql());
		db.execSQL(HttpUtils.userTableSql());
		db.execSQL(com.alipay.a.a.a.a());
		db.execSQL(DownloadUtils.getExtraTableSql());
	}

	@Override
	public final void onOpen(final SQLiteDatabase db) {
		DownloadUtils.log("devTest", "open Database.");
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		DownloadUtils.log("devTest", "update Database.");
	}
}
