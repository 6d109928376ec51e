package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.setting.HReaderSettingAct;

/** Settings on the user tab (selectTab shows the settings icon there), else search: the store page. */
final class RightIconClickListener implements View.OnClickListener {
    private QReaderHomeActivity homeActivity;

    RightIconClickListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (QReaderHomeActivity.currentTab == 3) {
            HReaderSettingAct.start(this.homeActivity);
        } else {
            this.homeActivity.viewPager.setCurrentItem(1);
        }
    }
}
