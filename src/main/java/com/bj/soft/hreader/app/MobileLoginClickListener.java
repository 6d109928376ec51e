/*
 * Sends a phone login: it reads the trimmed phone and verify code from the form, shows a progress
 * dialog, and calls LoginApi.login with type 1 and an empty fourth argument, LoginCallback taking
 * the result.
 */
package com.bj.soft.hreader.app;

import android.view.View;
import android.widget.EditText;

/**
 * 手机号登录: 把手机号和验证码发给服务器(type 1)
 */
final class MobileLoginClickListener implements View.OnClickListener {

	private QReaderLoginActivity activity;

	MobileLoginClickListener(QReaderLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString().trim();
		// The code field is looked up by resource name on each click, through AppHelper.getResId.
		EditText codeEdit = activity.findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(
				activity.getApplicationContext(), "id", "hreader_get_verify_code_edit"));
		String code = codeEdit.getText().toString().trim();
		activity.showProgressDialog("正在登录...");
		LoginApi.login(activity, phone, 1, code, "", new LoginCallback(activity));
	}

}
