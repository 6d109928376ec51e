/*
 * Reacts to the gold page's web view load events: code 0 shows the network-error view and code 6
 * hides it, code 5 drives the progress bar, and codes 0 and 3, or progress reaching 100, end the
 * pull-to-refresh through finishGoldRefresh.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;

final class GoldWebViewLoadListener implements QReaderWebViewLoad {
    private QReaderHomeActivity homeActivity;

    GoldWebViewLoadListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }
    @Override
    public final void loadResult(QReaderWebView webView, int code, Object value) {
        int progress;
        switch (code) {
            case 0:
                // init fail
                this.homeActivity.goldNetError.setVisibility(View.VISIBLE);
                QReaderHomeActivity.finishGoldRefresh(this.homeActivity);
                break;
            case 5:
                // A non-null value must be an Integer, since it is cast without a check; a
                // progress event with null is ignored.
                if(value != null)
                {
                    progress = (Integer) value;
                    // Reaching 100 hides the bar and finishes the refresh in one step, so a
                    // successful load ends the refresh here.
                    if (progress == 100) {
                        this.homeActivity.goldProgress.setVisibility(View.GONE);
                        QReaderHomeActivity.finishGoldRefresh(this.homeActivity);
                    } else {
                        // The bar may have been hidden by an earlier 100, so a new load's first
                        // event, say 10, shows it again before setting the level.
                        if (this.homeActivity.goldProgress.getVisibility() != View.VISIBLE) {
                            this.homeActivity.goldProgress.setVisibility(View.VISIBLE);
                        }
                        this.homeActivity.goldProgress.setProgress(progress);
                    }

                }
                break;
            case 3:
                // load fail
                QReaderHomeActivity.finishGoldRefresh(this.homeActivity);
                break;
            // Code 4 sets no skip flag: back on the gold page always steps through its history.
            case 6:
                this.homeActivity.goldNetError.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
