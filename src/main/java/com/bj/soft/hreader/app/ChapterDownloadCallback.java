/*
 * Handles the download of one chapter when a shelf book is opened. Both outcomes first hide the
 * home's progress dialog. Success looks up the chapter's name in the stored list and starts the
 * reader at the saved position; failure shows a toast.
 */
package com.bj.soft.hreader.app;

import android.text.TextUtils;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.ChapterCallback;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.DialogUtils;

/**
 * The chapter to open has been saved: the reader starts on it. A refused chapter (a VIP one, say)
 * only shows the server's word.
 */
final class ChapterDownloadCallback implements ChapterCallback {
    private QReaderHomeActivity homeActivity;
    private QReaderBookInfo book;
    private QReaderChapListInfo chapList;
    private int chapId;
    /**
     * Position inside the chapter where reading resumes, passed unchanged to
     * HReaderBookActivity.start.
     */
    private int offset;

    ChapterDownloadCallback(QReaderHomeActivity activity, QReaderBookInfo bookinfo, QReaderChapListInfo list,
            int chapId, int offset) {
        this.homeActivity = activity;
        this.book = bookinfo;
        this.chapList = list;
        this.chapId = chapId;
        this.offset = offset;
    }

    @Override
    public final void onSuccess() {
        homeActivity.hideProgressDialog();
        // The name is looked up in the chapter list by chapId, so the list must hold that chapter.
        String chapName = chapList.getByChapterId(chapId).getChapName();
        HReaderBookActivity.start(homeActivity, book, book.mBookId, chapId, chapName, offset);
    }

    @Override
    public final void onFailure(String msg) {
        homeActivity.hideProgressDialog();
        // A null or empty message falls back to a general busy, try-again-later text.
        DialogUtils.showToast(homeActivity, TextUtils.isEmpty(msg) ? "系统繁忙，请稍后重试！" : msg, 0);
    }
}
