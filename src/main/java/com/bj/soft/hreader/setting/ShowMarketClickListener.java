/*
 * Toggles the show-market setting. The switch image shows the new state, and the inverse of the
 * current value is saved under qr_is_show_market.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.mm.sdk.openapi.AppHelper;

final class ShowMarketClickListener implements android.view.View.OnClickListener {

    private HReaderSettingAct activity;

    ShowMarketClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        // The current value is read once and both branches store its inverse; for example, true
        // stores false and draws the off image.
        final boolean showMarket = DownloadUtils.isShowMarketEnabled();
        if (showMarket) {
            final int switchOffId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
            activity.showMarketSwitch.setImageResource(switchOffId);
            DownloadUtils.setBooleanPref("qr_is_show_market", !showMarket);
        } else {
            final int switchOnId = AppHelper.getResId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
            activity.showMarketSwitch.setImageResource(switchOnId);
            final boolean show = !showMarket;
            DownloadUtils.setBooleanPref("qr_is_show_market", show);
        }
    }
}
