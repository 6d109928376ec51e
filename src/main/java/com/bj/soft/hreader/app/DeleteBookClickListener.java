/*
 * A click deletes a shelf book through QReaderHomeActivity.deleteBook, passing the book's id and
 * the list position fixed when the listener was made. The book object is used only for its id.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.bean.QReaderBookInfo;

final class DeleteBookClickListener implements View.OnClickListener {
    private QReaderHomeActivity homeActivity;
    private QReaderBookInfo book;
    /**
     * Row position at construction time; it is not updated if the list changes before the click.
     */
    private int position;

    DeleteBookClickListener(QReaderHomeActivity activity, QReaderBookInfo bookinfo, int position) {
        this.homeActivity = activity;
        this.book = bookinfo;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        QReaderHomeActivity.deleteBook(homeActivity, book.mBookId, position);
    }
}
