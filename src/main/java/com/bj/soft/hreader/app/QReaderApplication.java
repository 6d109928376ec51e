/*
 * Holds the application, its context and one BookDatabase in static fields set in onCreate; they
 * stay null until the Application has been created.
 */
package com.bj.soft.hreader.app;

import android.app.Application;
import android.content.Context;

import com.bj.soft.hreader.db.BookDatabase;

public class QReaderApplication extends Application {
	public static QReaderApplication instance;
	public static Context appContext;
	public static BookDatabase dbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		dbHelper = new BookDatabase(appContext);
	}
}
