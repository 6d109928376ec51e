package com.bj.soft.hreader.app;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadUtils;

import java.util.ArrayList;

/**
 * Puts the starter books on the shelf and remembers them under qr_find_book_key, so later starts
 * ask nothing.
 */
final class FindBookCallback {
    private QReaderHomeActivity homeActivity;

    FindBookCallback(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    final void onBooksFound(ArrayList<QReaderBookInfo> books) {
        StringBuilder ids = new StringBuilder();
        long now = System.currentTimeMillis();
        for (int i = 0; i < books.size(); i++) {
            QReaderBookInfo book = books.get(i);
            if (DownloadUtils.getShelfBook(book.mBookId) == null) {
                // The server's order is kept: the first book counts as the newest.
                book.mAddTime = book.mLastOpenTime = now - i;
                DownloadUtils.addShelfBook(book);
            }
            ids.append(i == 0 ? "" : ",").append(book.mBookId);
        }
        DownloadUtils.putString("qr_find_book_key", ids.toString());
        homeActivity.refreshBookList();
    }
}
