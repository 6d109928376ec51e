/*
 * Forwards a click to MobileLayoutClickListener.showPhoneForm with the login activity and true.
 */
package com.bj.soft.hreader.app;

import android.view.View;

/**
 * 登录方式选择中的手机图标: 切换到手机号登录表单
 */
final class MobileIconClickListener implements View.OnClickListener {

	private QReaderLoginActivity activity;

	MobileIconClickListener(QReaderLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobileLayoutClickListener.showPhoneForm(activity, true);
	}

}
