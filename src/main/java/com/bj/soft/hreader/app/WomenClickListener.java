package com.bj.soft.hreader.app;

import android.view.View;

final class WomenClickListener implements View.OnClickListener {

	private QReaderSelectSexAct activity;

	WomenClickListener(QReaderSelectSexAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectWomen();
	}

}
