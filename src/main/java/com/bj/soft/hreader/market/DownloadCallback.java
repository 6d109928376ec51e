package com.bj.soft.hreader.market;

/**
 * Told how MarketAdvHelper.downloadApk goes, on the UI thread.
 */
public interface DownloadCallback {
	void onStart();

	void onFailure();

	void onSuccess(String apkPath);
}
