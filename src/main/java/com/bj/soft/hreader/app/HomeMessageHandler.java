package com.bj.soft.hreader.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.market.MarketAdvHelper;

/**
 * The home's Handler: the shelf rows send their taps and long presses here, with the row's book
 * as obj and its position as arg1.
 */
final class HomeMessageHandler extends Handler {
    static final int MSG_OPEN_BOOK = 1;
    static final int MSG_LONG_PRESS = 2;

    private QReaderHomeActivity homeActivity;

    HomeMessageHandler(QReaderHomeActivity activity) {
        super(Looper.getMainLooper());
        this.homeActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!(msg.obj instanceof QReaderBookInfo)) {
            return;
        }
        QReaderBookInfo book = (QReaderBookInfo) msg.obj;
        // mBookType3 "1" is the welfare entry: an app to download, not a book.
        boolean welfare = "1".equals(book.mBookType3);
        if (msg.what == MSG_OPEN_BOOK) {
            if (welfare) {
                MarketAdvHelper.confirmDownload(homeActivity, book.mBookName, book.mExtR1);
            } else {
                QReaderHomeActivity.openBook(homeActivity, book);
            }
        } else if (msg.what == MSG_LONG_PRESS) {
            if (welfare) {
                homeActivity.confirmDelete(book.mBookName);
            } else {
                QReaderHomeActivity.confirmDeleteBook(homeActivity, book, msg.arg1);
            }
        }
    }
}
