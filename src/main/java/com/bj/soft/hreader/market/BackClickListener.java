/*
 * Closes the market list screen when the attached view is clicked, by finishing the activity it
 * was given.
 */
package com.bj.soft.hreader.market;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private QRMarketListAct activity;

	BackClickListener(QRMarketListAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
