/*
 * Stands in for the app's own helper that shipped inside the WeChat SDK package:
 * resource lookup by name, the last-read position table, and the sign-in app ids.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookLastRead;

public class AppHelper {

	private static final String WX_APP_ID = "wx_hreader_app";
	private static final String QQ_APP_ID = "100000000";

	/** The id of resource {@code name} of {@code type} ("layout", "id", ...) in the app's package; 0 when absent. */
	public static int getResId(Context ctx, String type, String name) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	/** The last-read table. */
	public static String lastReadTableSql() {
		return "create table if not exists lastread (bookid text primary key, chappath text, chapname text,"
				+ " chapid integer, lastoffset integer, time integer)";
	}

	/** Saves the reading position of a book. */
	public static void saveLastRead(String bookId, String chapPath, String chapName, int chapId, int offset) {
		QReaderApplication.dbHelper.getDatabase().execSQL(
				"insert or replace into lastread (bookid, chappath, chapname, chapid, lastoffset, time) values (?,?,?,?,?,?)",
				new Object[] { bookId, chapPath, chapName, chapId, offset, System.currentTimeMillis() });
	}

	/** The saved reading position of a book, or null. */
	public static QReaderBookLastRead getLastRead(String bookId) {
		Cursor cursor = QReaderApplication.dbHelper.getDatabase().rawQuery(
				"select chappath, chapname, chapid, lastoffset from lastread where bookid = ?", new String[] { bookId });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			QReaderBookLastRead last = new QReaderBookLastRead();
			last.mBookId = bookId;
			last.mChapPath = cursor.getString(0);
			last.mChapName = cursor.getString(1);
			last.mChapId = cursor.getInt(2);
			last.mLastOffSet = cursor.getInt(3);
			return last;
		} finally {
			cursor.close();
		}
	}

	/** The WeChat app id: meta-data "WX_APPID" of the application, else the built-in one. */
	public static String getWxAppId(Context ctx) {
		return metaData(ctx, "WX_APPID", WX_APP_ID);
	}

	/** The QQ app id: meta-data "QQ_APPID" of the application, else the built-in one. */
	public static String getQqAppId(Context ctx) {
		return metaData(ctx, "QQ_APPID", QQ_APP_ID);
	}

	private static String metaData(Context ctx, String key, String def) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			if (data != null && data.get(key) != null) {
				return String.valueOf(data.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always there; fall back to the default anyway
		}
		return def;
	}
}
