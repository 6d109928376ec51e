package com.bj.soft.hreader.market;

/**
 * 福利推广条目
 */
public class QReaderMarketItem {
	public String coverUrl;
	public String iconUrl;
	public String appShortCutName;
	public String appDownloadUrl;
	public String remoteAppId;
	public String pkgName;
	/** 1 = an app to promote on the shelf */
	public int promoteType;
}
