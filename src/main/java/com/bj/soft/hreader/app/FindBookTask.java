/*
 * Background task that fetches starter books. It sends the stored sex to /book/find and parses the
 * answer into QReaderBookInfo objects with id, name and author. Only when the whole answer parses
 * does it hand the list to FindBookCallback.onBooksFound on the UI thread.
 */
package com.bj.soft.hreader.app;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the server for the starter books of the reader's sex; a good answer goes to the callback
 * on the UI thread, a failed one nowhere (the next start asks again).
 */
final class FindBookTask implements Runnable {
    private QReaderHomeActivity homeActivity;
    private FindBookCallback callback;

    FindBookTask(QReaderHomeActivity activity, FindBookCallback cb) {
        this.homeActivity = activity;
        this.callback = cb;
    }

    @Override
    public final void run() {
        String sex = DownloadUtils.getSex();
        String json = DownloadUtils.serverGet("/book/find?sex=" + DownloadUtils.encode(sex));
        // No answer from serverGet means there is nothing to parse, so the task ends without
        // touching the UI.
        if (json == null) {
            return;
        }
        final ArrayList<QReaderBookInfo> books = new ArrayList<QReaderBookInfo>();
        try {
            JSONObject answer = new JSONObject(json);
            // A missing code reads as -1, so only an explicit 0 passes.
            if (answer.optInt("code", -1) != 0) {
                return;
            }
            JSONArray items = answer.getJSONArray("books");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                QReaderBookInfo book = new QReaderBookInfo();
                // getString throws when an item has no bookid, which fails the whole answer; name
                // and author fall back to empty strings.
                book.mBookId = item.getString("bookid");
                book.mBookName = item.optString("bookname");
                book.mAuthor = item.optString("author");
                books.add(book);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // books is final and filled only above, so the UI-thread lambda can capture it.
        homeActivity.runOnUiThread(() -> callback.onBooksFound(books));
    }
}
