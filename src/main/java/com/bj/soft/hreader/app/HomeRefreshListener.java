/*
 * Pull-to-refresh handler for the user page. It shows the refresh spinner and reloads the page
 * through the home activity.
 */
package com.bj.soft.hreader.app;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

final class HomeRefreshListener implements OnRefreshListener {
    // our homeActivity
    private QReaderHomeActivity homeActivity;

    HomeRefreshListener(QReaderHomeActivity qReaderHomeActivity) {
        this.homeActivity = qReaderHomeActivity;
    }

    @Override
    public final void onRefresh() {
        QReaderHomeActivity.disableUserRefresh(this.homeActivity, false);
        // The spinner is turned on before the load starts, so the load path can turn it off when
        // it finishes.
        this.homeActivity.userRefresh.setRefreshing(true);
        QReaderHomeActivity.loadUserPage(this.homeActivity);
    }
}
