/*
 * Click listener that stores DateUtils.today() under the key qr_hidden_yytj_time and then reloads
 * the home's shelf list.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.utils.DateUtils;

/**
 * Hides the welfare entry for the rest of the day.
 */
final class DeleteConfirmClickListener implements View.OnClickListener {
    private QReaderHomeActivity homeActivity;

    DeleteConfirmClickListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        DownloadUtils.putInt("qr_hidden_yytj_time", DateUtils.today());
        // Reloading right away lets the shelf change without waiting for another load.
        homeActivity.refreshBookList();
    }
}
