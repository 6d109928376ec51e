/*
 * Pull-to-refresh on the find page: it calls disableFindRefresh with false, shows the spinner,
 * then reloads the page through loadFindPage.
 */
package com.bj.soft.hreader.app;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

final class RecommendRefreshListener implements OnRefreshListener {
    private QReaderHomeActivity homeActivity;

    RecommendRefreshListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onRefresh() {
        QReaderHomeActivity.disableFindRefresh(this.homeActivity, false);
        this.homeActivity.findRefresh.setRefreshing(true);
        QReaderHomeActivity.loadFindPage(this.homeActivity);
    }
}
