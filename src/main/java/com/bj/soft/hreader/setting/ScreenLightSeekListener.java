/*
 * Applies seek bar movement to the window brightness and saves it. It also turns the follow-light
 * switch off as soon as the user starts dragging.
 */
package com.bj.soft.hreader.setting;

import android.widget.SeekBar;

import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.mm.sdk.openapi.AppHelper;

final class ScreenLightSeekListener implements SeekBar.OnSeekBarChangeListener {
   private HReaderSettingAct activity;

    ScreenLightSeekListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        // fromUser is not checked, so every progress change is applied to the window and saved
        // under pre_key_screen_light.
        DownloadUtils.logDebug("dalongTest", "onProgressChanged:" + progress);
        seekBar.setProgress(progress);
        DownloadUtils.setScreenLight(activity, progress);
        DownloadUtils.setIntPref("pre_key_screen_light", progress);
    }

    /**
     * Starting a drag overrides follow-light: the switch image and its flag are set to off, as in
     * FollowLightClickListener's off branch but without its brightness reset.
     */
    public final void onStartTrackingTouch(SeekBar seekBar) {
        DownloadUtils.logDebug("dalongTest", "onStartTrackingTouch");
        final int switchOffId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
        activity.followLightSwitch.setImageResource(switchOffId);
        DownloadUtils.setBooleanPref("pre_key_follow_setting_light",
                false);
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
