/*
 * Splash screen that prepares storage and then decides where the app goes. It creates the reader
 * directories on external storage and initializes storage and settings. It then either schedules
 * the jump to the main screen, asks the user to turn the network on, or starts a background thread
 * that registers user info with a callback. The jump runs as a Runnable posted to a main-looper
 * Handler kept in fields.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.FrameLayout;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadUtils;
import com.tencent.open.utils.HttpUtils;

public class QReaderSplashActivity extends QReaderBaseActivity{

	private FrameLayout splashLayout;

	/**
	 * Holds the pending jump so it and its handler can be reached later.
	 */
	private Runnable delayedJumpTask = null;
	Handler handler = null;
	
	/**
	 * Each call makes a new Handler and task, replacing the earlier references, and posts the jump
	 * after the given delay in milliseconds.
	 */
	final void scheduleMainJump(long delay) {
		handler = new Handler(this.getMainLooper());
		this.delayedJumpTask = new SplashJumpTask(this);
		handler.postDelayed(this.delayedJumpTask, delay);		
	}
	
	// 传入的延时不使用，立即跳转
	static void startMainJump(QReaderSplashActivity activity, long delay) {
		activity.scheduleMainJump(0L);
	}
	
	static void onUserInfoRegistered(QReaderSplashActivity activity, Activity activity1, QReaderUserInfo info) {
	}
	
	// 打开系统的网络设置界面
	static void openWirelessSettings(QReaderSplashActivity activity) {
		Intent intent;
		// API levels above 10 use the wireless settings action; older ones open the settings
		// component directly with a VIEW action. The splash closes after the settings screen
		// opens.
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent("android.settings.WIRELESS_SETTINGS");
		} else {
			intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
			intent.setAction("android.intent.action.VIEW");
		}
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back is only logged, so the user cannot leave the splash this way.
		DownloadUtils.log("hreaderTest", "onBackPressed");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "layout", "hreader_splash_act"));
		splashLayout = findViewById(com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "id", "fl_splash"));
		int splashId = com.tencent.mm.sdk.openapi.AppHelper.getResId(getApplicationContext(), "drawable", "hreader_splash");
		splashLayout.setBackgroundResource(splashId);

		// The root folder is created first, then the book, image and cache folders, then
		// updatepackage before its temp child, and the download folder last.
		String filePath = Environment.getExternalStorageDirectory() + "/91reader/";
        DownloadUtils.createDirectory(filePath);
        DownloadUtils.createDirectory(DownloadUtils.getBookDirectory());
        DownloadUtils.createDirectory(DownloadUtils.getImageDirectory());
        DownloadUtils.createDirectory(DownloadUtils.getCacheDirectory());
        // 创建安装包文件夹 
        filePath = Environment.getExternalStorageDirectory() + "/91reader/updatepackage/";
        DownloadUtils.createDirectory(filePath);
        // 安装包对应临时文件夹
        filePath = Environment.getExternalStorageDirectory() + "/91reader/updatepackage/temp/";
        DownloadUtils.createDirectory(filePath);
        // 下载文件夹
        DownloadUtils.createDirectory(DownloadUtils.getDownloadDirectory());
        
        // Storage and settings are initialized only after the directories exist.
        DownloadUtils.initStorage();
        DownloadUtils.initSettings();
        
		if (null != HttpUtils.getUser()) {
			// When a user is already present, the main screen opens after 2000 ms with no network
			// check.
			scheduleMainJump(2000L);
		}
		// 如果网络没有打开 
		else if (!DownloadUtils.isNetworkAvailable(getApplicationContext())) {
			// Without a network the user chooses between the two dialog listeners, and nothing
			// else is scheduled.
			showWxtsDialog("您的网络连接没有打开，去打开？",
					false, 
					new WifiDialogConfirmListener(this), 
					new WifiDialogCancelListener(this));
		}
		// 网络已经连接 
		else {
			UserInfoCallback userInfoCallback = new UserInfoCallback(this);
			// Registration runs off the main thread, and its result comes back through
			// UserInfoCallback.
			Thread registerThread = new Thread(new RegisterUserInfoTask(this, userInfoCallback));
			registerThread.setName("thread_register_user_info");
			registerThread.start();	
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {		
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
