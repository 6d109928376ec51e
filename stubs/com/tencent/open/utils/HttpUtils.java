/*
 * Stands in for the QQ SDK's HttpUtils, which the app used as its holder of the signed-in user:
 * the userinfo table, the stored user, and storing it (one user at a time).
 */
package com.tencent.open.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderUserInfo;

public class HttpUtils {

	/** The stored user, or null. */
	public static QReaderUserInfo getUser() {
		Cursor cursor = QReaderApplication.dbHelper.getDatabase().rawQuery(
				"select userid, phone, sex, logintype, islogin from userinfo limit 1", null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			QReaderUserInfo user = new QReaderUserInfo();
			user.mUserId = cursor.getString(0);
			user.mPhone = cursor.getString(1);
			user.mSex = cursor.getString(2);
			user.mLoginType = cursor.getInt(3);
			user.mIsLogin = cursor.getInt(4) != 0;
			return user;
		} finally {
			cursor.close();
		}
	}

	/** The user table. */
	public static String userTableSql() {
		return "create table if not exists userinfo (userid text, phone text, sex text, logintype integer,"
				+ " islogin integer)";
	}

	/** Stores the user in place of the one stored before. */
	public static void saveUser(QReaderUserInfo user) {
		SQLiteDatabase db = QReaderApplication.dbHelper.getDatabase();
		db.beginTransaction();
		try {
			db.delete("userinfo", null, null);
			db.execSQL("insert into userinfo (userid, phone, sex, logintype, islogin) values (?,?,?,?,?)",
					new Object[] { user.mUserId, user.mPhone, user.mSex, user.mLoginType, user.mIsLogin ? 1 : 0 });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
