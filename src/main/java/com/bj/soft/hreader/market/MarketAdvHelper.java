/*
 * Handles apps promoted in the book market: picking one to show as a book entry, asking the user
 * to confirm, downloading its APK and launching the installer. downloadApk checks the network, the
 * URL and the static set of URLs already taken, then hands the work to a named background thread.
 * downloadApkFile fetches into a cache directory and copies the result to the APK directory, whose
 * path getApkPath builds. pickAdvItem and getAdvBookInfo turn the market list into one book-shaped
 * entry, skipping apps already installed. showConfirmDialog builds the yes/no dialog from
 * resources looked up by name.
 */
package com.bj.soft.hreader.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.net.HttpDownloader;
import com.bj.soft.hreader.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MarketAdvHelper {
	/**
	 * Shared by every caller; a URL is added before its thread starts, so a second request for the
	 * same URL fails at once instead of starting a parallel download.
	 */
	public static final HashSet downloadingUrls = new HashSet();
	
	/**
	 * Checks run in order: network, empty URL, then a duplicate URL. Each failed check calls
	 * onFailure when a callback is given and returns without starting anything.
	 */
	public static void downloadApk(Context context, String apkUrl, DownloadCallback callback) {
		Context appContext = context.getApplicationContext();
		if(!DownloadUtils.isNetworkAvailable(appContext)) {
			DownloadUtils.log("devTest", "网络未连接");
			if(callback != null) {
				callback.onFailure();
			}
			return;
		} else {
			if(TextUtils.isEmpty(apkUrl)) {
				DownloadUtils.log("devTest", "下载地址为空");
				if(callback != null) {
					callback.onFailure();
				}
				return;
			}
			if(downloadingUrls.contains(apkUrl)) {
				DownloadUtils.log("devTest", "已在下载队列中...");
				if(callback != null) {
					callback.onFailure();
				}
				return;
			} else {
				downloadingUrls.add(apkUrl);
				if(callback != null) {
					callback.onStart();
				}
				// The runnable gets the caller's context and the callback; the download itself
				// happens off the calling thread.
				Thread thread = new Thread(new ApkDownloadRunnable(apkUrl, context, callback));
				thread.setName("downAdvThread");
				thread.start();
			}
		}
	}

	/**
	 * 返回APK文件完整路径
	 */
	public static String getApkPath(String apkUrl) {
		// The path is the APK directory, then the name derived from the URL, then ".apk". If the
		// derived name were "abc", the result is getApkDir() + "abc.apk"; downloadApkFile writes
		// to this same path.
		String fileName = DownloadUtils.getFileName(apkUrl);
		String apkPath = DownloadUtils.getApkDir() + fileName + ".apk";
		DownloadUtils.log("devTest", "downApkPath:" + apkPath);
		return apkPath;
	}
  
	public static void installApk(Context context, String apkPath)
	{
		// Nothing happens if the path is empty or the file is missing.
		if(!TextUtils.isEmpty(apkPath)) {
			File file = new File(apkPath);
			if(file.exists()) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// NEW_TASK lets the installer start even when the context is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.fromFile(file);
					// This MIME type makes the system route the file to the package installer.
					String type = "application/vnd.android.package-archive";
					intent.setDataAndType(uri, type);
					context.startActivity(intent);
				} catch (Exception e) {
					// A failure to start the installer is printed and swallowed, so the caller
					// gets no signal.
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns null when pickAdvItem finds no candidate. Otherwise the cover uses coverUrl and
	 * falls back to iconUrl when coverUrl is empty. The download URL, remote app id and package
	 * name go into mExtR1 to mExtR3.
	 */
	public static QReaderBookInfo getAdvBookInfo(Context context, int pageId) {
		QReaderMarketItem advItem = pickAdvItem(context, pageId);
		if(advItem == null) {
			return null;
		}
		QReaderBookInfo bookInfo = new QReaderBookInfo();
		DownloadUtils.log("devTest", "advItem.coverUrl---:" + advItem.coverUrl);
		DownloadUtils.log("devTest", "advItem.iconUrl---:" + advItem.iconUrl);
		if(TextUtils.isEmpty(advItem.coverUrl)) {
			bookInfo.mCoverURL = advItem.iconUrl;
		} else {
			bookInfo.mCoverURL = (advItem.coverUrl);
		}
		
		bookInfo.mBookName = (advItem.appShortCutName);
		bookInfo.mBookType3 = "1";
		bookInfo.mExtR1 = (advItem.appDownloadUrl);
		bookInfo.mExtR2 = (advItem.remoteAppId);
		bookInfo.mExtR3 = (advItem.pkgName);
		return bookInfo;
	}
	
	/**
	 * Keeps only items with promoteType 1 whose package is not installed, and picks one by pageId
	 * modulo the count, so different pages get different candidates. With 3 candidates and pageId
	 * 7, index 7 % 3 = 1 is chosen. A negative pageId gives a negative index; the exception is
	 * caught and null is returned.
	 */
	private static QReaderMarketItem pickAdvItem(Context context, int pageId) {
		List<QReaderMarketItem> items = DownloadUtils.getMarketItems(context);
		QReaderMarketItem advItem = null;
		List<QReaderMarketItem> appAdvItems = null;
		try {
			if ((items != null) && (items.size() > 0)) {
				QReaderMarketItem item = null;
				appAdvItems = new ArrayList<>();
				for (int i = 0; i < items.size(); i++) {
					item = items.get(i);
					int itemPromoteType = item.promoteType;
					String pkgName = item.pkgName;
					if (itemPromoteType == 1) {
						boolean hasPackageFlag = isPackageInstalled(context, pkgName);
						if (!hasPackageFlag) {
							DownloadUtils.log("devTest", "----------:" + pkgName);
							appAdvItems.add(item);
						}
					}
				}
			}
			if (appAdvItems != null && appAdvItems.size() > 0) {
				advItem = appAdvItems.get(pageId % appAdvItems.size());
				DownloadUtils.log("devTest", "appAdvItem-----:" + advItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return advItem;
	}
	
	private static boolean isPackageInstalled(Context context, String pkgName) {
		boolean hasAppInstalled = false;
		PackageInfo pi = null;
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// this method maps to false.
			pi = context.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			pi = null;
		}
		if(pi != null) {
			hasAppInstalled = true;
		}
		return hasAppInstalled;
	}
	
	/**
	 * Returns true only when the download gave a non-empty path and the copy did not throw. Both
	 * directories are created first, and stale files at both paths are deleted so an old copy
	 * cannot be mistaken for a new one.
	 */
	static boolean downloadApkFile(String apkUrl) {
		boolean result = false;
		if(TextUtils.isEmpty(apkUrl)) {
			return result;
		}
		String apkPath = DownloadUtils.getApkCacheDir();
		if(!DownloadUtils.dirExists(apkPath)) {
			DownloadUtils.makeDirs(apkPath);
		}

		apkPath = DownloadUtils.getApkDir();
		if(!DownloadUtils.dirExists(apkPath)) {
			DownloadUtils.makeDirs(apkPath);
		}

		try {
			String downApkPath = getApkPath(apkUrl);
			String cacheApkPath = DownloadUtils.getApkCacheDir() + DownloadUtils.getFileName(apkUrl) + ".apk";
			DownloadUtils.log("devTest", "apkCacheFilePath:" + cacheApkPath);
			if(DownloadUtils.fileExists(downApkPath)) {
				DownloadUtils.deleteFile(downApkPath);
			}
			if(DownloadUtils.fileExists(cacheApkPath)) {
				DownloadUtils.deleteFile(cacheApkPath);
			}
			// The download goes to the cache path, and the APK path is written only after download
			// returns a path.
			String tempPath = HttpDownloader.download(cacheApkPath, apkUrl, null);
			DownloadUtils.log("devTest", "saveFilePath:" + tempPath);
			if(!TextUtils.isEmpty(tempPath)) {
				DownloadUtils.copyFile(tempPath, downApkPath, true);
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 确认后下载推广的应用，下载完成后安装 */
	public static void confirmDownload(final Activity activity, final String name, final String apkUrl) {
		// Confirming starts downloadApk with toasts for start, failure and success. Passing null
		// as the cancel listener means nothing extra runs on cancel.
		showConfirmDialog(activity, "您确定下载" + name + "？", true,
				v -> downloadApk(activity, apkUrl, new DownloadCallback() {
					@Override
					public void onStart() {
						DialogUtils.showToast(activity, "开始下载" + name, 0);
					}

					@Override
					public void onFailure() {
						DialogUtils.showToast(activity, "下载失败，请稍后重试", 0);
					}

					@Override
					public void onSuccess(String apkPath) {
						DialogUtils.showToast(activity, name + "下载完成", 0);
					}
				}), null);
	}

	public static void showConfirmDialog(Activity activity, String msg, boolean hasTopDivider, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		// Layout and view ids are resolved by name at run time through getResId rather than
		// through compiled resource constants.
		View view = View.inflate(activity, com.tencent.mm.sdk.openapi.AppHelper.getResId(activity.getApplicationContext(), "layout", "hpay_dialog_wxts"), null);
		TextView contentTextView = view.findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(activity.getApplicationContext(), "id", "hpay_tv_show_msg"));
		contentTextView.setText(msg);
		Button okBtn = view.findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(activity.getApplicationContext(), "id", "hpay_btn_confirm"));
		okBtn.setTextColor(Color.parseColor("#ed5047"));
		Button cancelBtn = view.findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(activity.getApplicationContext(), "id", "hpay_btn_cancel"));
		cancelBtn.setTextColor(Color.parseColor("#999999"));

		Dialog dialog = DialogUtils.create(activity, view, false, null);
		// Each wrapper gets the dialog together with the caller's listener.
		okBtn.setOnClickListener(new ConfirmClickListener(okListener, dialog));
		cancelBtn.setOnClickListener(new CancelClickListener(cancelListener, dialog));
		dialog.show();
	}
	
}
