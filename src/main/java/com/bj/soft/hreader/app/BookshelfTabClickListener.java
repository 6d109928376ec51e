/*
 * A click on the shelf tab moves the home's view pager to index 0; the find and mine tabs use 1
 * and 3 the same way.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class BookshelfTabClickListener implements View.OnClickListener {
    private QReaderHomeActivity homeActivity;

    BookshelfTabClickListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.homeActivity.viewPager.setCurrentItem(0);
    }
}
