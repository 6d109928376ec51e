/*
 * A click calls selectMen on the sex-selection activity given at construction.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class MenClickListener implements View.OnClickListener {

	private QReaderSelectSexAct activity;

	MenClickListener(QReaderSelectSexAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectMen();
	}

}
