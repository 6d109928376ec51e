/*
 * Opens the customer-service dialog with the current user's id.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class CustomerServiceClickListener implements android.view.View.OnClickListener {

    private HReaderSettingAct activity;

    CustomerServiceClickListener(HReaderSettingAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        // An empty id is passed when userInfo is null, for example before onResume has loaded a
        // user, so the dialog still opens.
        String userId = "";
        if (activity.userInfo != null) {
            userId = activity.userInfo.mUserId;
        }
        activity.showKfDialog(userId);
    }
}
