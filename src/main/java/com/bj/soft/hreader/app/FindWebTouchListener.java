package com.bj.soft.hreader.app;

import android.view.MotionEvent;
import android.view.View;

/** Pull-to-refresh on the find page only while it is at its top and not already refreshing. */
final class FindWebTouchListener implements View.OnTouchListener {
    private QReaderHomeActivity homeActivity;

    FindWebTouchListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.homeActivity.findRefresh.setEnabled(this.homeActivity.findCanRefresh && v.getScrollY() == 0);
        return false;
    }
}
