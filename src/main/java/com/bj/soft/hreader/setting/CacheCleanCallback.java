/*
 * Shows the cache-cleared toast. It reaches the settings activity through the confirm listener
 * that created it and that listener's owning click listener.
 */
package com.bj.soft.hreader.setting;

import android.widget.Toast;

public class CacheCleanCallback {

    final CleanCacheConfirmListener confirmListener;

    CacheCleanCallback(CleanCacheConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * 缓存清除成功，只会在UI线程中执行
     */
    public void onCacheCleared() {
        //添加清理缓存成功的提示
        Toast.makeText(confirmListener.cleanCacheOwner.activity,"缓存清理成功",Toast.LENGTH_LONG).show();
    }
}
