package com.bj.soft.hreader.app;

/**
 * Told on the UI thread once BookUpdateHelper.checkUpdates has asked the server.
 */
public interface BookUpdateCallback {
    void onBookUpdated();
}
