/*
 * The top VIP button only shows a short toast saying VIP chapters need purchase and buying is not
 * supported; nothing else changes.
 */
package com.bj.soft.hreader.reader;

import android.view.View;
import android.widget.Toast;

import com.bj.soft.hreader.utils.DialogUtils;

/**
 * 顶部VIP：本应用不提供购买，VIP章节读不到，只提示
 */
final class TopVipListener implements View.OnClickListener {
	private HReaderBookActivity activity;

	TopVipListener(HReaderBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showToast(activity, "VIP章节需购买后阅读，暂不支持购买", Toast.LENGTH_SHORT);
	}
}
