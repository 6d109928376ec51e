/*
 * Passes the registration result, null on failure, to the splash's onUserInfoRegistered, then
 * calls startMainJump with 0L.
 */
package com.bj.soft.hreader.app;

import com.bj.soft.hreader.bean.QReaderUserInfo;

/**
 * 注册结果回调(UI线程): 无论成功与否, 闪屏都继续跳转
 */
final class UserInfoCallback {

	private QReaderSplashActivity activity;

	UserInfoCallback(QReaderSplashActivity activity) {
		this.activity = activity;
	}

	/** @param info 服务器返回并已保存的用户, 注册失败时为 null */
	void onUserInfo(QReaderUserInfo info) {
		QReaderSplashActivity.onUserInfoRegistered(activity, activity, info);
		QReaderSplashActivity.startMainJump(activity, 0L);
	}

}
