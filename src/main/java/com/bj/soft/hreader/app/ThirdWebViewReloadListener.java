/*
 * Click handler that stops and reloads the home activity's user web view, doing nothing while that
 * field is null.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class ThirdWebViewReloadListener implements View.OnClickListener {
	private QReaderHomeActivity homeActivity;
	
	ThirdWebViewReloadListener(QReaderHomeActivity activity) {
		this.homeActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (null != homeActivity.userWebView) {
			homeActivity.userWebView.stopLoading();
			homeActivity.userWebView.reload();
		}
	}
}
