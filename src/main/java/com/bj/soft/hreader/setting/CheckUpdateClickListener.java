/*
 * Starts the shelf update check: it shows a progress dialog, which BookListResultHandler or
 * BookUpdateDoneHandler later hides, then queries the shelf books.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class CheckUpdateClickListener implements android.view.View.OnClickListener {

    private HReaderSettingAct activity;

    CheckUpdateClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        activity.showProgressDialog("正在检查");
        activity.checkBookUpdate();
    }

}
