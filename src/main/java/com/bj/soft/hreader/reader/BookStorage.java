/*
 * Keeps each book's chapter list in the chapterlist table, keyed by book id, and maps each chapter
 * to a text file under the book directory. An instance is handed to a chapter request as its
 * callback. On success the activity steps to the chapter id and offset given at construction; on
 * failure the message is shown as a toast. The progress dialog is hidden first in both cases.
 */
package com.bj.soft.hreader.reader;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ChapterCallback;
import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节文件和章节目录的存取；实例是阅读界面请求章节的回调
 */
public final class BookStorage implements ChapterCallback {
	private static final String TABLE = "chapterlist";

	private HReaderBookActivity activity;
	private int chapId;
	private int offset;
	private boolean isPre;
	private boolean fromPrev;

	BookStorage(HReaderBookActivity activity, QReaderBookInfo book, QReaderChapListInfo list, int chapId,
			int offset, boolean isPre, boolean fromPrev) {
		this.activity = activity;
		this.chapId = chapId;
		this.offset = offset;
		this.isPre = isPre;
		this.fromPrev = fromPrev;
	}

	@Override
	public void onSuccess() {
		activity.hideProgressDialog();
		activity.stepChapter(chapId, offset, isPre, fromPrev);
	}

	@Override
	public void onFailure(String msg) {
		activity.hideProgressDialog();
		DialogUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
	}

	/** 章节文件：书籍目录/bookId/chapId.txt */
	public static String getChapterPath(String bookId, String chapId) {
		// Example: book id 42 and chapter 7 give the path 42/7.txt inside the book directory.
		return new File(new File(DownloadUtils.getBookDirectory(), bookId), chapId + ".txt").getPath();
	}

	/** 书籍的章节目录，按章节id排序；没有时为null */
	public static QReaderChapListInfo loadChapterList(String bookId) {
		SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
		// Rows are sorted by chapid, so the list comes back in chapter order whatever order the
		// rows were inserted in.
		Cursor cursor = db.query(TABLE, new String[] { "chapid", "chapname", "isvip" }, "bookid=?",
				new String[] { bookId }, null, null, "chapid");
		List<QReaderChapInfo> list = new ArrayList<QReaderChapInfo>();
		try {
			while (cursor.moveToNext()) {
				list.add(new QReaderChapInfo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
			}
		} finally {
			cursor.close();
		}
		// An empty result becomes null rather than an empty list, so callers must check the
		// result, for example with hasChapters.
		return list.isEmpty() ? null : new QReaderChapListInfo(list);
	}

	/** 用新的章节目录替换书籍已存的目录 */
	public static void saveChapterList(String bookId, QReaderChapListInfo list) {
		SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
		// The delete and all inserts run in one transaction. If any step throws, endTransaction
		// runs without the success mark and the book's old list stays.
		db.beginTransaction();
		try {
			db.delete(TABLE, "bookid=?", new String[] { bookId });
			for (QReaderChapInfo info : list.getChapterinfos()) {
				ContentValues values = new ContentValues();
				values.put("bookid", bookId);
				values.put("chapid", info.getChapId());
				values.put("chapname", info.getChapName());
				values.put("isvip", info.getIsVIP());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void clearChapterList(String bookId) {
		QReaderApplication.dbHelper.getDatabase().delete(TABLE, "bookid=?", new String[] { bookId });
	}

	public static boolean hasChapters(QReaderChapListInfo list) {
		// Works on null: false for a null list, a null inner list, or a list with no chapters.
		return list != null && list.getChapterinfos() != null && !list.getChapterinfos().isEmpty();
	}

	public static void showFirstChapterTip(Activity activity) {
		DialogUtils.showToast(activity, "已经是第一章了", Toast.LENGTH_SHORT);
	}

	public static void showLastChapterTip(Activity activity) {
		DialogUtils.showToast(activity, "已经是最后一章了", Toast.LENGTH_SHORT);
	}
}
