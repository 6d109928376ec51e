/*
 * Maps load events from the find web view to the home screen: the error panel, the progress bar,
 * the refresh state and the skipFindBack flag. Codes 0 and 3 end the refresh, with 0 also showing
 * the error panel. Code 5 carries an Integer progress, code 4 checks the current URL, and code 6
 * hides the error panel; other codes are ignored.
 */
package com.bj.soft.hreader.app;

import android.text.TextUtils;
import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;
import com.bj.soft.hreader.download.DownloadUtils;

final class WebViewLoadListener implements QReaderWebViewLoad {
    private QReaderHomeActivity homeActivity;

    WebViewLoadListener(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }
    @Override
    public final void loadResult(QReaderWebView webView, int code, Object value) {
        int progress;
        switch (code) {
            case 0:
                // init fail
                this.homeActivity.findNetError.setVisibility(View.VISIBLE);
                QReaderHomeActivity.finishFindRefresh(this.homeActivity);
                break;
            case 5:
                // A null value is skipped; a non-null value must be an Integer or the cast throws.
                if(value != null)
                {
                    progress = (Integer) value;
                    // At 100 the bar hides and the refresh ends. Any other value, for example 40,
                    // shows the bar if it is hidden and sets it to 40.
                    if (progress == 100) {
                        this.homeActivity.findProgress.setVisibility(View.GONE);
                        QReaderHomeActivity.finishFindRefresh(this.homeActivity);
                    } else {
                        if (this.homeActivity.findProgress.getVisibility() != View.VISIBLE) {
                            this.homeActivity.findProgress.setVisibility(View.VISIBLE);
                        }
                        this.homeActivity.findProgress.setProgress(progress);
                    }

                }
                break;
            case 3:
                // load fail
                QReaderHomeActivity.finishFindRefresh(this.homeActivity);
                break;
            case 4:
                // Reset first, so the flag is true only when the current URL matches.
                this.homeActivity.skipFindBack = false;
                String url = this.homeActivity.findWebView.getUrl();
                DownloadUtils.log("hreaderTest", "webViewLoadResult url:" + url);
                if (!TextUtils.isEmpty(url)) {
                    if (url.toLowerCase().indexOf("gobackbookshelf")>0) {
                        this.homeActivity.skipFindBack = true;
                    } else if (url.startsWith("http://client.reader.example/bs/index.html")) {
                        this.homeActivity.skipFindBack = true;
                    }
                }
                break;
            case 6:
                this.homeActivity.findNetError.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
