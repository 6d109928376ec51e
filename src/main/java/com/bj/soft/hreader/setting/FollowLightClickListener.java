/*
 * Toggles the follow-light setting from its row. It updates the switch image, the
 * pre_key_follow_setting_light flag and the window brightness together.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.mm.sdk.openapi.AppHelper;

final class FollowLightClickListener implements android.view.View.OnClickListener {

    private HReaderSettingAct activity;

    FollowLightClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        if (DownloadUtils.isFollowLightEnabled()) {
            final int switchOffId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
            activity.followLightSwitch.setImageResource(switchOffId);
            DownloadUtils.setBooleanPref(
                    "pre_key_follow_setting_light", false);
            // Turning it off reapplies the level from getScreenLight, the same value onCreate
            // loads into the seek bar.
            final int screenLight = DownloadUtils
                    .getScreenLight(activity.getApplicationContext());
            DownloadUtils.setScreenLight(activity, screenLight);
        } else {
            final int switchOnId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
            activity.followLightSwitch.setImageResource(switchOnId);
            DownloadUtils.setBooleanPref(
                    "pre_key_follow_setting_light", true);
            // Turning it on passes -1 instead of a stored level; ScreenLightSeekListener turns
            // this flag off again as soon as the user starts dragging the seek bar.
            DownloadUtils.setScreenLight(activity, -1);
        }
    }
}
