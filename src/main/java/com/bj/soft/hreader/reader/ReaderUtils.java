/*
 * Holds the two page bitmaps that PageView reads when it is constructed. It also reads and writes
 * the reader's background choice and font name as DownloadUtils int and string settings.
 */
package com.bj.soft.hreader.reader;

import android.graphics.Bitmap;

import com.bj.soft.hreader.download.DownloadUtils;

import java.io.File;

/**
 * 阅读页的两张位图，背景和字体设置
 */
final class ReaderUtils {
	/** 显示着的页 */
	static Bitmap currentBitmap;
	/** 翻向的页 */
	static Bitmap nextBitmap;

	private ReaderUtils() {
	}

	static Bitmap createCurrentBitmap(int width, int height) {
		// Each call replaces the shared bitmap; a PageView built earlier keeps drawing the old
		// one.
		currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		return currentBitmap;
	}

	static Bitmap createNextBitmap(int width, int height) {
		nextBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		return nextBitmap;
	}

	/** 所选的背景，与日间/夜间颜色 hreader_bg_index 分开存 */
	static int getBackgroundIndex() {
		return DownloadUtils.getInt("hreader_read_bg_choice", 0);
	}

	static void setBackgroundIndex(int index) {
		DownloadUtils.putInt("hreader_read_bg_choice", index);
	}

	static String getFontName() {
		return DownloadUtils.getString("hreader_font_name", "font_default");
	}

	/** 字体文件：下载目录/字体名.ttf */
	static String getFontPath(String fontName) {
		// For example, the default name font_default gives font_default.ttf inside the download
		// directory.
		return new File(DownloadUtils.getDownloadDirectory(), fontName + ".ttf").getPath();
	}

	static void setFont(String fontName) {
		DownloadUtils.putString("hreader_font_name", fontName);
	}
}
