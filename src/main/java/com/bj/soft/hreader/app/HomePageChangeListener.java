/*
 * Reacts to page changes in the home screen's pager. Pages 1, 2 and 3 each load a web page the
 * first time they are selected, and every selection, including page 0, switches the visible tab.
 * The three "loaded" flags are static fields on QReaderHomeActivity, so they are shared by every
 * instance for as long as the process lives.
 */
package com.bj.soft.hreader.app;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.bj.soft.hreader.download.DownloadUtils;

final class HomePageChangeListener implements OnPageChangeListener {
    private QReaderHomeActivity homeActivity;

    HomePageChangeListener(QReaderHomeActivity qReaderHomeActivity) {
        this.homeActivity = qReaderHomeActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        DownloadUtils.log("hreaderTest", "onPageSelected position:" + position);
        // Each flag is set before its load call, so selecting the same page again, even within the
        // same activity, never loads it a second time.
        if (position == 1) {
            if(!QReaderHomeActivity.indexLoaded){
                QReaderHomeActivity.indexLoaded = true;
                this.homeActivity.loadFindUrl("http://client.reader.example/bs/index.html");
            }

        } else if (position == 3) {
            if(!QReaderHomeActivity.userLoaded){
                QReaderHomeActivity.userLoaded = true;
                this.homeActivity.loadUserUrl("http://client.reader.example/bs/user.html");
            }

        }else if(position == 2){
            if(!QReaderHomeActivity.recommendLoaded){
                QReaderHomeActivity.recommendLoaded = true;
                this.homeActivity.loadGoldUrl("http://client.reader.example/bs/recommon.html");
            }
        }

        // Runs for every position, so the tab follows the pager even when no page load was
        // triggered.
        QReaderHomeActivity.showTab(this.homeActivity, position);
    }
}
