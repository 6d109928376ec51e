package com.bj.soft.hreader.app;

import android.view.MotionEvent;
import android.view.View;

/** Pull-to-refresh on the user page only while it is at its top and not already refreshing. */
final class UserWebTouchListener implements View.OnTouchListener {
    private QReaderHomeActivity homeActivity;

    UserWebTouchListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.homeActivity.userRefresh.setEnabled(this.homeActivity.userCanRefresh && v.getScrollY() == 0);
        return false;
    }
}
