package com.bj.soft.hreader.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.market.DownloadCallback;
import com.bj.soft.hreader.market.MarketAdvHelper;
import com.bj.soft.hreader.utils.DialogUtils;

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
                confirmWelfareDownload(book);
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

    private void confirmWelfareDownload(final QReaderBookInfo book) {
        homeActivity.showWxtsDialog("您确定下载" + book.mBookName + "？", true,
                v -> MarketAdvHelper.downloadApk(homeActivity, book.mExtR1, new DownloadCallback() {
                    @Override
                    public void onStart() {
                        DialogUtils.showToast(homeActivity, "开始下载" + book.mBookName, 0);
                    }

                    @Override
                    public void onFailure() {
                        DialogUtils.showToast(homeActivity, "下载失败，请稍后重试", 0);
                    }

                    @Override
                    public void onSuccess(String apkPath) {
                        DialogUtils.showToast(homeActivity, book.mBookName + "下载完成", 0);
                    }
                }), null);
    }
}
