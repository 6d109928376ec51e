package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The store's web view: reports its loads to a QReaderWebViewLoad and stops the spinner of its
 * pull-to-refresh layout when a page finishes.
 */
public class QReaderWebView extends WebView {
    private QReaderWebViewLoad mLoad;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /** Set by a failed load, cleared when the next page starts. */
    private boolean mFailed;

    public QReaderWebView(Context context) {
        super(context);
    }

    public QReaderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wires the clients and loads url when it is not empty. A failure here reports code 0.
     */
    public void init(Activity activity, ViewPager pager, Handler handler, String url, QReaderWebViewLoad load) {
        mLoad = load;
        try {
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            setWebViewClient(new LoadClient());
            setWebChromeClient(new ProgressClient());
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            report(0, null);
        }
    }

    public void setmSwipeRefreshLayout(SwipeRefreshLayout layout) {
        mSwipeRefreshLayout = layout;
    }

    private void report(int code, Object value) {
        if (mLoad != null) {
            mLoad.loadResult(this, code, value);
        }
    }

    private final class LoadClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mFailed = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mFailed = true;
            report(3, null);
        }

        /** Code 4, then 0 after a failed load (the error view shows) or 6 (it hides). */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            report(4, null);
            report(mFailed ? 0 : 6, null);
        }
    }

    private final class ProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            report(5, Integer.valueOf(newProgress));
        }
    }
}
