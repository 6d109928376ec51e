package com.bj.soft.hreader.bookstore;

/**
 * What a QReaderWebView reports: 0 the page did not come up, 3 load failed, 4 page finished,
 * 5 progress (an Integer, 0..100), 6 page loaded fine.
 */
public interface QReaderWebViewLoad {
    void loadResult(QReaderWebView webView, int code, Object value);
}
