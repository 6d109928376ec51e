/*
 * Toggles the auto-buy setting when its row is tapped, flipping the switch image and the stored
 * preference together.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.mm.sdk.openapi.AppHelper;

final class AutoBuyClickListener implements android.view.View.OnClickListener {

    private HReaderSettingAct activity;

    AutoBuyClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        // The first-auto-buy flag is cleared on every tap, whichever way the switch moves.
        DownloadUtils.setBooleanPref("pre_key_first_auto_buy", false);
        // The new state is the opposite of what isAutoBuyEnabled reports now, and the image is
        // swapped before the preference is written.
        if (DownloadUtils.isAutoBuyEnabled()) {
            final int switchOffId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
            activity.autoBuySwitch.setImageResource(switchOffId);
            DownloadUtils.setBooleanPref("pre_key_auto_buy", false);
        } else {
            final int switchOnId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
            activity.autoBuySwitch.setImageResource(switchOnId);
            DownloadUtils.setBooleanPref("pre_key_auto_buy", true);
        }
    }
}
