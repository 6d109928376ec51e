package com.bj.soft.hreader.app;

import android.view.View;

/** The left label shows only on the shelf tab, as "联系客服": the customer-service dialog. */
final class LeftLabelClickListener implements View.OnClickListener {
    private QReaderHomeActivity homeActivity;

    LeftLabelClickListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // userInfo is null until onResume finds a stored user.
        String userId = "";
        if (this.homeActivity.userInfo != null) {
            userId = this.homeActivity.userInfo.mUserId;
        }
        this.homeActivity.showKfDialog(userId);
    }
}
