/*
 * Pull-to-refresh on the gold page: it calls disableGoldRefresh with false, shows the spinner,
 * then reloads the page through loadGoldPage.
 */
package com.bj.soft.hreader.app;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

final class VipRefreshListener implements OnRefreshListener {
    private QReaderHomeActivity homeActivity;

    VipRefreshListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onRefresh() {
        QReaderHomeActivity.disableGoldRefresh(this.homeActivity, false);
        this.homeActivity.goldRefresh.setRefreshing(true);
        QReaderHomeActivity.loadGoldPage(this.homeActivity);
    }
}
