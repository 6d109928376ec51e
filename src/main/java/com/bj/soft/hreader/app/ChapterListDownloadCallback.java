/*
 * Handles a chapter-list download started when a book is opened. Either way, the book's id is
 * taken out of DownloadQueue.bookIds. A list that has chapters then goes to
 * QReaderHomeActivity.openBookChapterSilently with the chapter and offset kept from construction.
 * An empty list or an error hides the progress dialog and shows a toast.
 */
package com.bj.soft.hreader.app;

import android.text.TextUtils;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ChapterListCallback;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.reader.BookStorage;
import com.bj.soft.hreader.utils.DialogUtils;

/**
 * The chapter list of a book being opened has been fetched (and saved): the book leaves the
 * download queue and its chapter is opened.
 */
final class ChapterListDownloadCallback implements ChapterListCallback {
    private QReaderHomeActivity homeActivity;
    private QReaderBookInfo book;
    private int chapId;
    private int offset;

    ChapterListDownloadCallback(QReaderHomeActivity activity, QReaderBookInfo bookinfo, int chapId, int offset) {
        this.homeActivity = activity;
        this.book = bookinfo;
        this.chapId = chapId;
        this.offset = offset;
    }

    @Override
    public final void onSuccess(QReaderChapListInfo list) {
        // The id is removed before anything else, so it is gone even if the later call throws.
        DownloadQueue.bookIds.remove(book.mBookId);
        if (BookStorage.hasChapters(list)) {
            QReaderHomeActivity.openBookChapterSilently(homeActivity, book, list, chapId, offset, false);
        } else {
            // A list without chapters counts as a failure, and the null message becomes the
            // default busy text.
            onFailure(null);
        }
    }

    @Override
    public final void onFailure(String msg) {
        DownloadQueue.bookIds.remove(book.mBookId);
        // Unlike success, failure hides the dialog here because no reader is started.
        homeActivity.hideProgressDialog();
        DialogUtils.showToast(homeActivity, TextUtils.isEmpty(msg) ? "系统繁忙，请稍后重试！" : msg, 0);
    }
}
