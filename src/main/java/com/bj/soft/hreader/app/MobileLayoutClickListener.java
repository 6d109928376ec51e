package com.bj.soft.hreader.app;

import android.view.View;

/**
 * 手机登录一栏: 在登录方式选择和手机号登录表单之间切换
 */
final class MobileLayoutClickListener implements View.OnClickListener {

	private QReaderLoginActivity activity;

	MobileLayoutClickListener(QReaderLoginActivity activity) {
		this.activity = activity;
	}

	/** The phone form and the chooser are shown one at a time; the mobile row shows with the form. */
	static void showPhoneForm(QReaderLoginActivity activity, boolean show) {
		activity.selectTypeLayout.setVisibility(show ? View.GONE : View.VISIBLE);
		activity.phoneInputLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		activity.findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(activity.getApplicationContext(), "id", "login_ll_mobile"))
				.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		showPhoneForm(activity, activity.phoneInputLayout.getVisibility() != View.VISIBLE);
	}

}
