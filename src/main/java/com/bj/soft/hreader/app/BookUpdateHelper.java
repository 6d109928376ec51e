package com.bj.soft.hreader.app;

import android.app.Activity;
import android.text.TextUtils;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.reader.BookStorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public final class BookUpdateHelper {

    /**
     * Reads the shelf rows (newest opened first) off the UI thread and hands them to the callback
     * on it.
     */
    public static void loadBooks(final Activity activity, final BookListCallback callback) {
        Thread thread = new Thread(() -> {
            ArrayList list = DownloadUtils.getShelfBooks();
            activity.runOnUiThread(() -> callback.onBookListLoaded(list));
        });
        thread.setName("thread_load_books");
        thread.start();
    }

    public static void queryBooks(Activity activity, BookListCallback callback) {
        loadBooks(activity, callback);
    }

    /**
     * Asks the server for the chapter counts of the books and flags those that grew past their
     * stored chapter list. The callback runs on the UI thread whatever the answer.
     */
    public static void checkUpdates(final Activity activity, ArrayList books, final BookUpdateCallback callback) {
        final ArrayList copy = new ArrayList(books);
        Thread thread = new Thread(() -> {
            markUpdates(copy);
            activity.runOnUiThread(callback::onBookUpdated);
        });
        thread.setName("thread_check_update");
        thread.start();
    }

    public static void checkBookUpdates(Activity activity, ArrayList books, BookUpdateCallback callback) {
        checkUpdates(activity, books, callback);
    }

    private static void markUpdates(ArrayList books) {
        HashMap<String, QReaderBookInfo> byId = new HashMap<String, QReaderBookInfo>();
        for (Object o : books) {
            QReaderBookInfo book = (QReaderBookInfo) o;
            // The welfare entry is no book of the server.
            if (book.mBookId != null && !"1".equals(book.mBookType3)) {
                byId.put(book.mBookId, book);
            }
        }
        if (byId.isEmpty()) {
            return;
        }
        String json = DownloadUtils.serverGet("/book/update?bookids=" + TextUtils.join(",", byId.keySet()));
        if (json == null) {
            return;
        }
        try {
            JSONArray counts = new JSONObject(json).optJSONArray("books");
            for (int i = 0; counts != null && i < counts.length(); i++) {
                JSONObject item = counts.getJSONObject(i);
                QReaderBookInfo book = byId.get(item.optString("bookid"));
                QReaderChapListInfo stored = book == null ? null : BookStorage.loadChapterList(book.mBookId);
                if (stored != null && item.optInt("count") > stored.getChapterinfos().size()) {
                    book.mHasUpdate = 1;
                    DownloadUtils.setHasUpdate(book.mBookId, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
