/*
 * CacheCleanTask posts this to the UI thread; it passes completion on to the callback and does
 * nothing when the callback is null.
 */
package com.bj.soft.hreader.setting;

final class CacheCleanCallbackRunner implements Runnable {

    private final CacheCleanCallback callback;

    CacheCleanCallbackRunner(CacheCleanTask task,
                             CacheCleanCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        if (callback != null) {
            callback.onCacheCleared();
        }
    }
}
