package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.utils.DateUtils;

final class MineTabClickListener implements View.OnClickListener {
    private QReaderHomeActivity homeActivity;

    MineTabClickListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The prompt dot sits on this tab: opening it hides the dot for the rest of the day.
        DownloadUtils.putInt("qr_open_dot_time", DateUtils.today());
        QReaderHomeActivity.updatePromptDot(this.homeActivity);
        this.homeActivity.viewPager.setCurrentItem(3);
    }
}
