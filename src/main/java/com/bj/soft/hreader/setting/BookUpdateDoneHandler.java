/*
 * Last step of the shelf update check: once the book updates finish, it closes the progress dialog
 * opened by CheckUpdateClickListener and tells the user the books were updated.
 */
package com.bj.soft.hreader.setting;

import android.widget.Toast;

import com.bj.soft.hreader.app.BookUpdateCallback;

final class BookUpdateDoneHandler implements BookUpdateCallback {

    private HReaderSettingAct activity;

    BookUpdateDoneHandler(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onBookUpdated() {
        activity.hideProgressDialog();
        Toast.makeText(activity, "图书已更新", Toast.LENGTH_LONG).show();
    }
}
