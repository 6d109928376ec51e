package com.bj.soft.hreader.app;

/**
 * Run on the UI thread once BookDeleteTask is done.
 */
final class BookDeleteCallback implements Runnable {
    private QReaderHomeActivity homeActivity;

    BookDeleteCallback(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void run() {
        homeActivity.hideProgressDialog();
        homeActivity.refreshBookList();
    }
}
