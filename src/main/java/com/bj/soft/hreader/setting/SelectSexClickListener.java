/*
 * Opens the reading-preference screen from the settings row by calling
 * QReaderSelectSexAct.launchSexSelect with this activity and true.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.app.QReaderSelectSexAct;

final class SelectSexClickListener implements android.view.View.OnClickListener {

    private HReaderSettingAct activity;

    SelectSexClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        QReaderSelectSexAct.launchSexSelect(activity, true);
    }
}
