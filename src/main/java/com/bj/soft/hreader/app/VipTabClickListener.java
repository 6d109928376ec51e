package com.bj.soft.hreader.app;

import android.view.View;

final class VipTabClickListener implements View.OnClickListener {
    private QReaderHomeActivity homeActivity;

    VipTabClickListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.homeActivity.viewPager.setCurrentItem(2);
    }
}
