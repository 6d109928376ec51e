/*
 * Asks the user to confirm cache deletion; the confirm listener receives this object so it can
 * reach the activity through the activity field.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class CleanCacheClickListener implements android.view.View.OnClickListener {

    final HReaderSettingAct activity;

    CleanCacheClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        activity.showConfirmDialog("您确定要删除缓存文件吗?",
                new CleanCacheConfirmListener(this));
    }
}
