/*
 * Receives the shelf book list that the settings screen queried. It then either starts an update
 * check for those books or ends the check with a notice that the shelf is empty.
 */
package com.bj.soft.hreader.setting;

import android.widget.Toast;

import com.bj.soft.hreader.app.BookListCallback;
import com.bj.soft.hreader.app.BookUpdateHelper;
import com.bj.soft.hreader.download.DownloadUtils;

import java.util.ArrayList;

final class BookListResultHandler implements BookListCallback {
    private HReaderSettingAct activity;

    BookListResultHandler(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onBookListLoaded(ArrayList list) {
        // A null or empty list skips the update check, so the progress dialog is hidden here;
        // BookUpdateDoneHandler is never created on this path.
        if (list != null && list.size() > 0) {
            DownloadUtils.logDebug("dalongTest", "checkBookUpdate----------");
            BookUpdateHelper.checkBookUpdates(activity, list,
                    new BookUpdateDoneHandler(activity));
            return;
        }
        activity.hideProgressDialog();
        Toast.makeText(activity, "书架没有图书,请添加书籍阅读吧", Toast.LENGTH_LONG).show();
    }
}
