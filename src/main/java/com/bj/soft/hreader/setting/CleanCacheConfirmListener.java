/*
 * On confirmation, starts a background thread named cleanCacheThread that runs CacheCleanTask,
 * keeping file deletion off the UI thread; the callback it builds reaches the activity through
 * cleanCacheOwner.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class CleanCacheConfirmListener implements android.view.View.OnClickListener {
    CleanCacheClickListener cleanCacheOwner;

    CleanCacheConfirmListener(CleanCacheClickListener owner) {
        cleanCacheOwner = owner;
    }

    public final void onClick(View view) {
        final Thread thread = new Thread(new CacheCleanTask(cleanCacheOwner.activity, new CacheCleanCallback(this)));
        thread.setName("cleanCacheThread");
        thread.start();
    }
}
