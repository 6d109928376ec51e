/*
 * finish is called after the next screen is started, so the splash leaves only once its successor
 * has been launched, whichever branch was taken.
 */
package com.bj.soft.hreader.app;

import android.text.TextUtils;

import com.bj.soft.hreader.download.DownloadUtils;

/**
 * 闪屏跳转: 第一次运行(没有保存性别)先选择性别, 否则进入首页; 闪屏随后关闭
 */
final class SplashJumpTask implements Runnable {

	private QReaderSplashActivity activity;

	SplashJumpTask(QReaderSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(DownloadUtils.getSex())) {
			QReaderSelectSexAct.launchSexSelect(activity, false);
		}
		else {
			QReaderHomeActivity.start(activity);
		}
		activity.finish();
	}

}
