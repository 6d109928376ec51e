/*
 * Click handler that stops and reloads the home activity's gold web view, doing nothing while that
 * field is null.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class SecondWebViewReloadListener implements View.OnClickListener {
	private QReaderHomeActivity homeActivity;
	
	SecondWebViewReloadListener(QReaderHomeActivity activity) {
		this.homeActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (null != homeActivity.goldWebView) {
			homeActivity.goldWebView.stopLoading();
			homeActivity.goldWebView.reload();
		}
	}
}
