/*
 * Takes a loaded book list, stores it on the home activity and then has the activity display that
 * stored list.
 */
package com.bj.soft.hreader.app;

import java.util.ArrayList;

final class HomeDataCallback implements BookListCallback {
	private QReaderHomeActivity homeActivity;
	
	HomeDataCallback(QReaderHomeActivity activity) {
		this.homeActivity = activity;
	}
	
	@Override
	public final void onBookListLoaded(ArrayList books) {
		this.homeActivity.bookList = books;
		QReaderHomeActivity.showBookList(this.homeActivity, this.homeActivity.bookList);
	}
}
