/*
 * Stops the verify-code count-down through QReaderLoginActivity.cancelCountdownTask, then finishes
 * the login screen, in the same order as LoginCallback.onSuccess.
 */
package com.bj.soft.hreader.app;

import android.view.View;

/**
 * 关闭登录界面, 先停止正在进行的验证码倒计时
 */
final class LoginCloseListener implements View.OnClickListener {

	private QReaderLoginActivity activity;

	LoginCloseListener(QReaderLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QReaderLoginActivity.cancelCountdownTask(activity);
		activity.finish();
	}

}
