package com.bj.soft.hreader.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bj.soft.hreader.bookstore.QReaderWebView;

/**
 * Login refresh: every web page reloads, and a given "jumpurl" opens in the page in view (the
 * store from the shelf). Pay refresh: the store and user pages. Sex check: the store and gold
 * pages, whose books follow the reader's sex.
 */
final class LoginRefreshReceiver extends BroadcastReceiver {
    private QReaderHomeActivity homeActivity;

    LoginRefreshReceiver(QReaderHomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.reader.tiantianaikan.check.sex".equals(action)) {
            QReaderHomeActivity.loadFindPage(homeActivity);
            QReaderHomeActivity.loadGoldPage(homeActivity);
        } else if ("com.reader.tiantianaikan.pay.refresh".equals(action)) {
            QReaderHomeActivity.loadFindPage(homeActivity);
            QReaderHomeActivity.loadUserPage(homeActivity);
        } else if ("com.reader.tiantianaikan.login.refresh".equals(action)) {
            QReaderHomeActivity.loadFindPage(homeActivity);
            QReaderHomeActivity.loadGoldPage(homeActivity);
            QReaderHomeActivity.loadUserPage(homeActivity);
            String jumpUrl = intent.getStringExtra("jumpurl");
            if (!TextUtils.isEmpty(jumpUrl)) {
                QReaderWebView page = homeActivity.findWebView;
                if (QReaderHomeActivity.currentTab == 2) {
                    page = homeActivity.goldWebView;
                } else if (QReaderHomeActivity.currentTab == 3) {
                    page = homeActivity.userWebView;
                } else {
                    homeActivity.viewPager.setCurrentItem(1);
                }
                page.loadUrl(jumpUrl);
            }
        }
    }
}
