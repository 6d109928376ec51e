/*
 * Toggles night mode from the settings row. It flips the switch image, stores the new value under
 * hreader_common_night_mode and switches this activity's window between night and day display at
 * once.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.mm.sdk.openapi.AppHelper;

final class NightModeClickListener implements android.view.View.OnClickListener {

    private HReaderSettingAct activity;

    NightModeClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        if (DownloadUtils.isNightModeEnabled()) {
            final int switchOffId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
            activity.nightModeSwitch.setImageResource(switchOffId);
            // Turning night mode off stores false and then calls showDayWindow, so the change
            // shows immediately without reopening the screen; the on branch does the same with
            // showNightWindow.
            DownloadUtils.putBoolean(
                    "hreader_common_night_mode", false);
            activity.showDayWindow();
        } else {
            final int switchOnId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
            activity.nightModeSwitch.setImageResource(switchOnId);
            DownloadUtils.putBoolean(
                    "hreader_common_night_mode", true);
            activity.showNightWindow();
        }
    }
}
