/*
 * A click closes the home activity with finish(); the listener holds that activity and does
 * nothing else.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class ExitConfirmClickListener implements View.OnClickListener {
    private QReaderHomeActivity homeActivity;

    ExitConfirmClickListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.homeActivity.finish();
    }
}
