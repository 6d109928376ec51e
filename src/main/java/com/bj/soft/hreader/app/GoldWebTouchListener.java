package com.bj.soft.hreader.app;

import android.view.MotionEvent;
import android.view.View;

/** Pull-to-refresh on the gold page only while it is at its top and not already refreshing. */
final class GoldWebTouchListener implements View.OnTouchListener {
    private QReaderHomeActivity homeActivity;

    GoldWebTouchListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.homeActivity.goldRefresh.setEnabled(this.homeActivity.goldCanRefresh && v.getScrollY() == 0);
        return false;
    }
}
