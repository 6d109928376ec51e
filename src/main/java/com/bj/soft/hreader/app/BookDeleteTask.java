package com.bj.soft.hreader.app;

import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.reader.BookStorage;

import java.io.File;

/**
 * Takes the book off the shelf; with the settings' delete switch on, its chapter list and chapter
 * files go too. The callback then runs on the UI thread.
 */
final class BookDeleteTask implements Runnable {
    private String bookId;
    private QReaderHomeActivity homeActivity;
    private BookDeleteCallback callback;

    BookDeleteTask(String bookId, QReaderHomeActivity activity, BookDeleteCallback cb) {
        this.bookId = bookId;
        this.homeActivity = activity;
        this.callback = cb;
    }

    @Override
    public final void run() {
        DownloadUtils.deleteShelfBook(bookId);
        if (DownloadUtils.isDeleteBookEnabled()) {
            BookStorage.clearChapterList(bookId);
            DownloadUtils.deleteDirectory(new File(DownloadUtils.getBookDirectory() + bookId), null);
        }
        homeActivity.runOnUiThread(callback);
    }
}
