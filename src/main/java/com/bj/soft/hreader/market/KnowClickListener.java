/*
 * A click on the attached view finishes the market list activity passed in at construction,
 * closing that screen.
 */
package com.bj.soft.hreader.market;

import android.view.View;

final class KnowClickListener implements View.OnClickListener {
	private QRMarketListAct activity;

	KnowClickListener(QRMarketListAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
