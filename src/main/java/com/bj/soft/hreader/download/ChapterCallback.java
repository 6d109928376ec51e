package com.bj.soft.hreader.download;

/**
 * 章节内容下载结果，在UI线程中回调
 */
public interface ChapterCallback {
	void onSuccess();

	void onFailure(String msg);
}
