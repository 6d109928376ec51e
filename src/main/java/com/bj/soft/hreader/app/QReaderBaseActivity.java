/*
 * Gives each screen one lazily built progress dialog, the confirm and customer-service dialogs,
 * and a night dim layer; onResume re-reads the night mode and brightness settings each time the
 * screen returns, so a change made on another screen shows on return.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bj.soft.hreader.download.DownloadUtils;
import com.bj.soft.hreader.market.MarketAdvHelper;

/**
 * 所有界面的基类：进度框、提示框、客服框、夜间模式和屏幕亮度。它不设置内容视图，子类在 super.onCreate 之后请求窗口特性。
 */
public class QReaderBaseActivity extends Activity {
	private ProgressDialog progressDialog;
	/** the dim layer of the app's night mode, null in day mode */
	private View nightView;

	public void showProgressDialog(String msg) {
		// Built once and reused: later calls only swap the message, and it cannot be cancelled by
		// the user, so only hideProgressDialog closes it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 温馨提示框 */
	public void showWxtsDialog(String msg, boolean hasTopDivider, View.OnClickListener okListener,
			View.OnClickListener cancelListener) {
		MarketAdvHelper.showConfirmDialog(this, msg, hasTopDivider, okListener, cancelListener);
	}

	/** 客服对话框，显示用户ID */
	public void showKfDialog(String userId) {
		new AlertDialog.Builder(this).setTitle("联系客服").setMessage("用户ID：" + userId)
				.setPositiveButton("确定", null).show();
	}

	public void showNightWindow() {
		// Repeated calls add only one layer, since the view is built only while nightView is null.
		if (nightView == null) {
			nightView = new View(this);
			// Alpha 0x99 is 153 of 255, so the layer is about 60% black over the content.
			nightView.setBackgroundColor(Color.parseColor("#99000000"));
			addContentView(nightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void showDayWindow() {
		if (nightView != null) {
			((ViewGroup) nightView.getParent()).removeView(nightView);
			nightView = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (DownloadUtils.isNightModeEnabled()) {
			showNightWindow();
		} else {
			showDayWindow();
		}
		// With the follow switch on, -1 is passed; otherwise the level stored by getScreenLight.
		DownloadUtils.setScreenLight(this, DownloadUtils.isFollowLightEnabled() ? -1 : DownloadUtils.getScreenLight(this));
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, so it does not outlive its screen.
		hideProgressDialog();
		super.onDestroy();
	}
}
