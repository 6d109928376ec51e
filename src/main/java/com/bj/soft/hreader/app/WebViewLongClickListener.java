package com.bj.soft.hreader.app;

import android.view.View;

/** Swallows long presses on the web pages (no text selection or link menu). */
final class WebViewLongClickListener implements View.OnLongClickListener {

    WebViewLongClickListener(QReaderHomeActivity activity) {
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
