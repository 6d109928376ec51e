/*
 * Turns one chapter file into screen pages and draws them. openChapter reads the text and lays it
 * out as line ranges. Pages are fixed runs of linesPerPage lines, so page n starts at line n times
 * linesPerPage. turnNext and turnPrev move pageIndex and set the end flags that isFirstPage and
 * isLastPage report. drawPage renders the current page with the chapter name, id, list and battery
 * level set through the setters, and re-lays out first if the stored font size has changed.
 */
package com.bj.soft.hreader.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.DownloadUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 章节分页：章节文本按屏幕大小和字号折成行，一页是放得下的那些行。
 * 页以它第一个字在文本中的位置（字符偏移）标记，第一页从0开始。
 */
final class PageFactory {
	/** 背景色，按所选背景；夜间（hreader_bg_index 为 1）用 1 */
	private static final int[] BG_COLORS = { 0xFFF3EAD3, 0xFF1B1B1D, 0xFFF8E0E3, 0xFFD6ECD2, 0xFFDCE6F0 };
	/** 文字颜色，按 hreader_text_color_index，1 为夜间 */
	private static final int[] TEXT_COLORS = { 0xFF333333, 0xFF6E6E6E };
	private static final float LINE_SPACING = 1.5f;
	/**
	 * Characters that may not start a line; the layout pulls them onto the end of the previous
	 * line.
	 */
	private static final String CLOSING_MARKS = "，。、；：？！…）》」』”’,.;:?!)";

	private final DisplayMetrics metrics;
	private final int width;
	private final int height;
	private final float marginX;
	/** 顶部章节名一栏的高 */
	private final float marginTop;
	/** 底部进度和时间电量一栏的高 */
	private final float marginBottom;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String text = "";
	/** 每行的起止字符位置 */
	private final List<int[]> lines = new ArrayList<int[]>();
	/**
	 * Starts at 1 so pageCount never divides by zero before the first layout.
	 */
	private int linesPerPage = 1;
	/**
	 * The size the current lines were laid out with; drawPage compares it to the stored size to
	 * decide whether to lay out again.
	 */
	private int fontSize;
	private int pageIndex;
	private boolean firstPage;
	private boolean lastPage;

	private String chapterName;
	private int chapterId;
	private QReaderChapListInfo chapterList;
	/**
	 * -1 means no level has been reported yet; drawPage then shows only the time.
	 */
	private int batteryLevel = -1;

	PageFactory(Context context, int width, int height) {
		this.metrics = context.getResources().getDisplayMetrics();
		this.width = width;
		this.height = height;
		marginX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
		marginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
		marginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, metrics);
		statusPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));
	}

	/** 清除翻到头、翻到尾的标记；已打开的章节保留到另一章打开成功 */
	void reset() {
		firstPage = false;
		lastPage = false;
	}

	/**
	 * 打开章节文件，停在含 offset 的那一页。文件不存在或为空时返回 false，原来的章节不变。
	 * isCallFromPreChap 是调用方的标记，分页与它无关。
	 */
	boolean openChapter(String path, int offset, boolean isCallFromPreChap) {
		String content = readText(path);
		if (content == null || content.length() == 0) {
			return false;
		}
		// All line ends become \n, so layout only has to split on one character.
		text = content.replace("\r\n", "\n").replace('\r', '\n');
		// Layout must come first, because pageAt walks the new lines.
		layoutPages();
		pageIndex = pageAt(offset);
		return true;
	}

	private static String readText(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// The whole file is decoded as UTF-8. Any IOException, including a missing file,
			// returns null.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 按当前字号把文本折成行：一段从新行开始，空段不占行，行首不是标点 */
	private void layoutPages() {
		fontSize = DownloadUtils.getFontSize();
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, metrics));
		float lineHeight = textPaint.getTextSize() * LINE_SPACING;
		// Example: at density 3, 18sp text is 54px and a line is 81px. Margins of 96px and 84px on
		// a 1920px screen leave 1740px, which gives 21 lines per page. The result is never below
		// 1, even when the text area is shorter than one line.
		linesPerPage = Math.max(1, (int) ((height - marginTop - marginBottom) / lineHeight));
		float lineWidth = width - 2 * marginX;
		lines.clear();
		int pos = 0;
		while (pos < text.length()) {
			int end = text.indexOf('\n', pos);
			if (end < 0) {
				end = text.length();
			}
			while (pos < end) {
				// breakText returns how many characters fit in lineWidth. Forcing at least 1 keeps
				// pos moving even when a single character is wider than the line.
				int count = Math.max(1, textPaint.breakText(text, pos, end, true, lineWidth, null));
				// 标点不放在行首，挂在上一行末尾
				while (pos + count < end && CLOSING_MARKS.indexOf(text.charAt(pos + count)) >= 0) {
					// Each mark is appended even if it pushes the line past lineWidth; end bounds
					// the loop.
					count++;
				}
				lines.add(new int[] { pos, pos + count });
				pos += count;
			}
			// end + 1 steps over the newline. When the text ends without one, pos becomes length +
			// 1 and the outer loop ends.
			pos = end + 1;
		}
	}

	private int pageCount() {
		// Ceiling division, never below 1. For example, 45 lines at 21 per page give 3 pages, and
		// no lines still give one page.
		return Math.max(1, (lines.size() + linesPerPage - 1) / linesPerPage);
	}

	private int pageStart(int page) {
		// Page 0 starts at 0 even when there are no lines, so an empty layout never indexes lines.
		return page == 0 ? 0 : lines.get(page * linesPerPage)[0];
	}

	/** 含 offset 的页：起点不大于 offset 的最后一页 */
	private int pageAt(int offset) {
		int page = 0;
		// Linear scan from page 0. Example: with pages starting at 0, 600 and 1200, offset 700
		// stops at page 1, and any offset at or past 1200 gives the last page.
		while (page + 1 < pageCount() && pageStart(page + 1) <= offset) {
			page++;
		}
		return page;
	}

	/** 翻到下一页；已是最后一页时不动，isLastPage() 变为 true */
	void turnNext() throws IOException {
		if (pageIndex >= pageCount() - 1) {
			lastPage = true;
			return;
		}
		pageIndex++;
		// An end flag is set only by a turn that fails at that end; any successful turn in either
		// direction clears both flags.
		firstPage = false;
		lastPage = false;
	}

	/** 翻到上一页；已是第一页时不动，isFirstPage() 变为 true */
	void turnPrev() throws IOException {
		if (pageIndex <= 0) {
			firstPage = true;
			return;
		}
		pageIndex--;
		firstPage = false;
		lastPage = false;
	}

	boolean isFirstPage() {
		return firstPage;
	}

	boolean isLastPage() {
		return lastPage;
	}

	int getCurrentOffset() {
		return pageStart(pageIndex);
	}

	int getLastPageOffset() {
		return pageStart(pageCount() - 1);
	}

	void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	void setChapterList(QReaderChapListInfo chapterList) {
		this.chapterList = chapterList;
	}

	/** @return 电量是否有变化 */
	boolean setBatteryLevel(int batteryLevel) {
		// Comparing before storing lets the caller redraw only when the level really changes.
		boolean changed = batteryLevel != this.batteryLevel;
		this.batteryLevel = batteryLevel;
		return changed;
	}

	/**
	 * 把当前页画到 canvas 上：背景色、章节名、正文、全书进度、时间和电量。
	 * 两块画布画的都是当前页，isCurrent 只说明画的是哪一块。字号改过时先重新分页，仍停在含原位置的页。
	 */
	void drawPage(Canvas canvas, boolean isCurrent) {
		// After the new layout, the reader stays on the page holding the first character that was
		// showing, not on the same page number.
		if (fontSize != DownloadUtils.getFontSize()) {
			int offset = getCurrentOffset();
			layoutPages();
			pageIndex = pageAt(offset);
		}
		// Night if either stored index is 1; night forces background 1 whatever background was
		// chosen.
		boolean night = DownloadUtils.getInt("hreader_bg_index", 0) == 1
				|| DownloadUtils.getInt("hreader_text_color_index", 0) == 1;
		int bgIndex = night ? 1 : ReaderUtils.getBackgroundIndex();
		// An index outside the color table falls back to background 0 instead of throwing.
		canvas.drawColor(BG_COLORS[bgIndex >= 0 && bgIndex < BG_COLORS.length ? bgIndex : 0]);
		// Only background 1 gets the night text color; every other background uses color 0.
		textPaint.setColor(TEXT_COLORS[bgIndex == 1 ? 1 : 0]);
		statusPaint.setColor(TEXT_COLORS[bgIndex == 1 ? 1 : 0]);

		if (chapterName != null) {
			canvas.drawText(chapterName, marginX, marginTop * 0.65f, statusPaint);
		}
		float lineHeight = textPaint.getTextSize() * LINE_SPACING;
		// The first baseline sits one text size below the top bar, because drawText's y is the
		// baseline.
		float y = marginTop + textPaint.getTextSize();
		// first is this page's first line; on the last page the loop stops early when the lines
		// run out.
		int first = pageIndex * linesPerPage;
		for (int i = first; i < lines.size() && i < first + linesPerPage; i++) {
			int[] line = lines.get(i);
			canvas.drawText(text, line[0], line[1], marginX, y, textPaint);
			y += lineHeight;
		}

		float chapterDone = (pageIndex + 1) / (float) pageCount();
		float progress = chapterDone;
		if (chapterList != null && chapterList.getChapterinfos() != null
				&& !chapterList.getChapterinfos().isEmpty() && chapterId > 0) {
			// Book progress counts the finished chapters plus the share of this one. Example:
			// chapter 3 of 10, page 2 of 4 gives chapterDone 0.5, then (2 + 0.5) / 10 = 0.25,
			// drawn as 25.0%. Without a list or a positive chapter id, only the chapter share is
			// shown.
			progress = (chapterId - 1 + chapterDone) / chapterList.getChapterinfos().size();
		}
		// The status baseline sits a third of the bottom bar's height above the bottom edge.
		float baseline = height - marginBottom / 3;
		canvas.drawText(String.format(Locale.US, "%.1f%%", progress * 100), marginX, baseline, statusPaint);
		String status = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
		if (batteryLevel >= 0) {
			status += "  电量" + batteryLevel + "%";
		}
		// Right-aligned: the string's measured width is subtracted from the right margin to find
		// where it starts.
		canvas.drawText(status, width - marginX - statusPaint.measureText(status), baseline, statusPaint);
	}
}
