/*
 * Keeps the reader's footer current: while registered it gets battery and minute-tick broadcasts,
 * stores the battery percentage in the page factory and redraws the page.
 */
package com.bj.soft.hreader.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 电量和时间变化时重画阅读页底部的状态
 */
final class StatusReceiver extends BroadcastReceiver {
	private HReaderBookActivity activity;
	private boolean active;

	StatusReceiver(HReaderBookActivity activity) {
		this.activity = activity;
	}

	/** 注册或注销接收 */
	void setActive(boolean active) {
		// Ignoring a repeated state keeps register and unregister calls paired; unregistering a
		// receiver that is not registered throws.
		if (active == this.active) {
			return;
		}
		this.active = active;
		if (active) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			filter.addAction(Intent.ACTION_TIME_TICK);
			activity.registerReceiver(this, filter);
		} else {
			activity.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// Scale is at least 1 so the division is never by zero; level 37 of scale 50 gives 74
			// percent.
			int scale = Math.max(1, intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
			// 电池广播常常只是电压温度变化，电量没变就不重画
			if (!activity.pageFactory.setBatteryLevel(level)) {
				return;
			}
		}
		activity.refreshPage();
	}
}
