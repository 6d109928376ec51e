package com.bj.soft.hreader.lbs;

/**
 * 定位管理
 */
public final class LocationManager {
	private static final LocationManager instance = new LocationManager();

	public static LocationManager getInstance() {
		return instance;
	}

	/** Releases location updates; nothing in the app starts them, so there is nothing to release. */
	public void stop() {
	}
}
