/*
 * Ignores the click while a countdown runs or the phone fails isFullPhone; otherwise it stores a
 * new LoginRequest as countdownTask and starts it with the phone.
 */
package com.bj.soft.hreader.app;

import android.view.View;

/**
 * 获取验证码: 向服务器请求验证码, 按钮上开始倒计时
 */
final class VerifyCodeClickListener implements View.OnClickListener {

	private QReaderLoginActivity activity;

	VerifyCodeClickListener(QReaderLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString().trim();
		if (activity.countdownTask != null || !PhoneTextWatcher.isFullPhone(phone)) {
			return;
		}
		// Stored before start, so repeat clicks return early and PhoneTextWatcher leaves the
		// button alone.
		activity.countdownTask = new LoginRequest(activity);
		activity.countdownTask.start(phone);
	}

}
