/*
 * Opens the customer-service dialog with the id of the user HttpUtils.getUser returns, or with an
 * empty id when that is null.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.tencent.open.utils.HttpUtils;

/**
 * "登录有问题?联系客服": 显示带用户ID的客服对话框
 */
final class ProblemClickListener implements View.OnClickListener {

	private QReaderLoginActivity activity;

	ProblemClickListener(QReaderLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QReaderUserInfo user = HttpUtils.getUser();
		activity.showKfDialog(user == null ? "" : user.mUserId);
	}

}
