/*
 * Click handler for the settings screen's back button; it only finishes the HReaderSettingAct it
 * was given.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {

    private HReaderSettingAct activity;

    BackClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        // finish() plays the push-right animation.
        activity.finish();
    }
}
