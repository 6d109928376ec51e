/*
 * Toggles the delete-book setting from its row: the switch image and the stored value both take
 * the opposite of the current value.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.mm.sdk.openapi.AppHelper;

final class DeleteSwitchClickListener implements android.view.View.OnClickListener {

    private HReaderSettingAct activity;

    DeleteSwitchClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        // In both branches the image is swapped first and then the stored flag is written; this is
        // the same flag onCreate reads through isDeleteBookEnabled to draw the switch when the
        // screen is reopened.
        if (DownloadUtils.isDeleteBookEnabled()) {
            final int switchOffId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
            activity.deleteSwitch.setImageResource(switchOffId);
            DownloadUtils.setDeleteBookEnabled(false);
        } else {
            final int switchOnId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
            activity.deleteSwitch.setImageResource(switchOnId);
            DownloadUtils.setDeleteBookEnabled(true);
        }
    }
}
