/*
 * Binds the shelf's book list to rows of an Android list. getView inflates each row by resource
 * name, fills in its name and mark, and tags the row with its position. The same adapter hears
 * every row's clicks and long presses and turns them into Handler messages that carry the position
 * and the book. setBooks swaps in a new list and redraws.
 */
package com.bj.soft.hreader.app;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.tencent.mm.sdk.openapi.AppHelper;

import java.util.ArrayList;

/**
 * A row a book: its name and a mark (welfare entry, or updates waiting). Taps and long presses go
 * to the home's handler.
 */
final class BookShelfAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    private Handler handler;
    private QReaderHomeActivity homeActivity;
    /**
     * Raw list of QReaderBookInfo. It may be null, and then getCount reports 0 rows.
     */
    private ArrayList books;

    BookShelfAdapter(Handler handler, QReaderHomeActivity activity, ArrayList list) {
        this.handler = handler;
        this.homeActivity = activity;
        this.books = list;
    }

    final void setBooks(ArrayList list) {
        books = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public final Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Listeners are set only when a row is first inflated. A recycled row keeps them because
        // they point at this same adapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(homeActivity).inflate(
                    AppHelper.getResId(homeActivity.getApplicationContext(), "layout", "hreader_book_shelf_item"), parent, false);
            convertView.setOnClickListener(this);
            convertView.setOnLongClickListener(this);
        }
        // The tag is rewritten on every bind because a recycled row moves to a new position; send
        // reads it back to find the book.
        convertView.setTag(position);
        QReaderBookInfo book = (QReaderBookInfo) books.get(position);
        TextView name = convertView.findViewById(
                AppHelper.getResId(homeActivity.getApplicationContext(), "id", "hreader_tv_shelf_name"));
        name.setText(book.mBookName);
        TextView mark = convertView.findViewById(
                AppHelper.getResId(homeActivity.getApplicationContext(), "id", "hreader_tv_shelf_mark"));
        // The welfare mark wins over the update mark, so a welfare row with mHasUpdate 2 still
        // shows 福利. With neither, the mark is GONE and takes no space.
        if ("1".equals(book.mBookType3)) {
            mark.setText("福利");
            mark.setVisibility(View.VISIBLE);
        } else if (book.mHasUpdate > 0) {
            mark.setText("更新");
            mark.setVisibility(View.VISIBLE);
        } else {
            mark.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        send(HomeMessageHandler.MSG_OPEN_BOOK, v);
    }

    @Override
    public final boolean onLongClick(View v) {
        send(HomeMessageHandler.MSG_LONG_PRESS, v);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private void send(int what, View row) {
        int position = (Integer) row.getTag();
        // arg1 carries the position, arg2 is an unused 0, and obj is the book, which is what
        // HomeMessageHandler reads.
        handler.obtainMessage(what, position, 0, books.get(position)).sendToTarget();
    }
}
