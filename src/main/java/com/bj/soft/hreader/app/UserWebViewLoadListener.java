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
    public final void loadResult(QReaderWebView paramQReaderWebView, int paramInt, Object paramObject) {
        int i;
        switch (paramInt) {
            case 0:
                // init fail
                this.homeActivity.userNetError.setVisibility(View.VISIBLE);
                QReaderHomeActivity.finishUserRefresh(this.homeActivity);
                break;
            // Progress 100 hides the bar. Any other value shows it and sets that progress.
            case 5:
                if(paramObject != null)
                {
                    i = ((Integer)paramObject).intValue();
                    if (i == 100) {
                        this.homeActivity.userProgress.setVisibility(View.GONE);
                        QReaderHomeActivity.finishUserRefresh(this.homeActivity);
                    } else {
                        if (this.homeActivity.userProgress.getVisibility() != View.VISIBLE) {
                            this.homeActivity.userProgress.setVisibility(View.VISIBLE);
                        }
                        this.homeActivity.userProgress.setProgress(i);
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
                String s = this.homeActivity.userWebView.getUrl();
                DownloadUtils.log("hreaderTest", "webViewLoadResult url:" + s);
                if (!TextUtils.isEmpty(s)) {
                    // The match ignores case. Because the test is "> 0", a URL that begins with
                    // the marker does not count.
                    if (s.toLowerCase().indexOf("gobackbookshelf")>0) {
                        this.homeActivity.skipUserBack = true;
                    } else if (s.startsWith("http://client.reader.example/bs/user.html")) {
                        this.homeActivity.skipUserBack = true;
                    }
                }
                break;
            case 6:
                // Hides the network error view that code 0 shows.
                this.homeActivity.userNetError.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
