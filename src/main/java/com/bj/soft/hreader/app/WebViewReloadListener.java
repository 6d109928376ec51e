/*
 * Click handler that stops any load in progress on the home activity's find web view and reloads
 * it, doing nothing while that field is null.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class WebViewReloadListener implements View.OnClickListener {
	private QReaderHomeActivity homeActivity;
	
	WebViewReloadListener(QReaderHomeActivity activity) {
		this.homeActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (null != homeActivity.findWebView) {
			homeActivity.findWebView.stopLoading();
			homeActivity.findWebView.reload();
		}
	}
}
