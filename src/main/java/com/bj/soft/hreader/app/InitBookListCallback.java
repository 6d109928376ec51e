package com.bj.soft.hreader.app;

import java.util.ArrayList;

/**
 * The shelf's first load: shows the rows, then checks them for updates.
 */
final class InitBookListCallback implements BookListCallback {
    private QReaderHomeActivity homeActivity;

    InitBookListCallback(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onBookListLoaded(ArrayList list) {
        homeActivity.bookList = list;
        QReaderHomeActivity.showBookList(homeActivity, list);
        if (list != null && list.size() > 0) {
            QReaderHomeActivity.checkBookUpdate(homeActivity, list);
        }
    }
}
