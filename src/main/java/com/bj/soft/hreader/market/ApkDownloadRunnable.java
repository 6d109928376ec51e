package com.bj.soft.hreader.market;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Fetches the apk, then on the UI thread frees its url for another download, reports, and on
 * success starts the install of the saved file.
 */
final class ApkDownloadRunnable implements Runnable {
	private String apkUrl;
	private Context context;
	private DownloadCallback callback;

	ApkDownloadRunnable(String url, Context ctx, DownloadCallback cb) {
		this.apkUrl = url;
		this.context = ctx;
		this.callback = cb;
	}

	@Override
	public final void run() {
		final boolean saved = MarketAdvHelper.downloadApkFile(apkUrl);
		new Handler(Looper.getMainLooper()).post(() -> {
			MarketAdvHelper.downloadingUrls.remove(apkUrl);
			if (!saved) {
				if (callback != null) {
					callback.onFailure();
				}
				return;
			}
			String apkPath = MarketAdvHelper.getApkPath(apkUrl);
			if (callback != null) {
				callback.onSuccess(apkPath);
			}
			MarketAdvHelper.installApk(context, apkPath);
		});
	}
}
