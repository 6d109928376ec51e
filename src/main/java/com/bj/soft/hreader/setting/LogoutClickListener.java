/*
 * Logs out by opening the login screen with an empty argument and then closing settings, which
 * plays finish's slide-out animation.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.app.QReaderLoginActivity;

final class LogoutClickListener implements android.view.View.OnClickListener {
    private HReaderSettingAct activity;

    LogoutClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        QReaderLoginActivity.startLogin(activity, "");
        activity.finish();
    }
}
