/*
 * Hands the next button's click to QReaderSelectSexAct.onNextClick with the bound sex-select
 * screen.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

	private QReaderSelectSexAct activity;

	NextClickListener(QReaderSelectSexAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QReaderSelectSexAct.onNextClick(activity);
	}

}
