/*
 * Reacts to the user page's web view load events as the gold page does for codes 0, 3, 5 and 6,
 * and on code 4 also sets skipUserBack from the user page's current URL.
 */
package com.bj.soft.hreader.app;

import android.text.TextUtils;
import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;
import com.bj.soft.hreader.download.DownloadUtils;

final class UserWebViewLoadListener implements QReaderWebViewLoad {
    private QReaderHomeActivity homeActivity;

    UserWebViewLoadListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }
    @Override
    public final void loadResult(QReaderWebView webView, int code, Object value) {
        int progress;
        switch (code) {
            case 0:
                // init fail
                this.homeActivity.userNetError.setVisibility(View.VISIBLE);
                QReaderHomeActivity.finishUserRefresh(this.homeActivity);
                break;
            case 5:
                // A non-null value must be an Integer, since it is cast without a check; null
                // progress events are dropped.
                if(value != null)
                {
                    progress = (Integer) value;
                    if (progress == 100) {
                        this.homeActivity.userProgress.setVisibility(View.GONE);
                        QReaderHomeActivity.finishUserRefresh(this.homeActivity);
                    } else {
                        // A bar hidden by an earlier 100 is shown again when the next load reports
                        // progress, for example 15.
                        if (this.homeActivity.userProgress.getVisibility() != View.VISIBLE) {
                            this.homeActivity.userProgress.setVisibility(View.VISIBLE);
                        }
                        this.homeActivity.userProgress.setProgress(progress);
                    }

                }
                break;
            case 3:
                // load fail
                QReaderHomeActivity.finishUserRefresh(this.homeActivity);
                break;
            // skipUserBack is reset on every code 4. It is set true only for a URL containing
            // "gobackbookshelf" or starting with the user page URL.
            case 4:
                this.homeActivity.skipUserBack = false;
                // The URL comes from homeActivity.userWebView, not from the webView argument.
                String url = this.homeActivity.userWebView.getUrl();
                DownloadUtils.log("hreaderTest", "webViewLoadResult url:" + url);
                if (!TextUtils.isEmpty(url)) {
                    // The URL is lowercased first, so "GoBackBookshelf" in any case matches; a
                    // match at index 0 does not count.
                    if (url.toLowerCase().indexOf("gobackbookshelf")>0) {
                        this.homeActivity.skipUserBack = true;
                    } else if (url.startsWith("http://client.reader.example/bs/user.html")) {
                        this.homeActivity.skipUserBack = true;
                    }
                }
                break;
            case 6:
                this.homeActivity.userNetError.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
