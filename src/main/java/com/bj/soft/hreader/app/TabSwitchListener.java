/*
 * Click handler that moves the home pager to page 1, which the page-change listener treats as the
 * page that loads the index URL on its first selection.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class TabSwitchListener implements View.OnClickListener {
    private QReaderHomeActivity homeActivity;

    TabSwitchListener(QReaderHomeActivity qReaderHomeActivity) {
        homeActivity = qReaderHomeActivity;
    }

    @Override
    public final void onClick(View v) {
        this.homeActivity.viewPager.setCurrentItem(1);
    }
}
