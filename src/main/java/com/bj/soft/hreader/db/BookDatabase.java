package com.bj.soft.hreader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 应用数据库入口
 */
public class BookDatabase {
	private final BookDbHelper helper;

	public BookDatabase(Context context) {
		helper = new BookDbHelper(context);
	}

	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}
}
