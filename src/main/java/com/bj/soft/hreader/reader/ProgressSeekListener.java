/*
 * While the chapter seek bar is dragged, shows the name of the chapter under the thumb in a hint
 * layout. On release it hides the hint and opens that chapter, unless it is the one already open.
 */
package com.bj.soft.hreader.reader;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bj.soft.hreader.bean.QReaderChapInfo;

/**
 * 章节进度条：拖动时提示拖到的章节，松手后打开它。进度为 章节id * 10000 / 章节数。
 */
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	private HReaderBookActivity activity;
	private RelativeLayout hintLayout;
	private TextView hintText;
	private TextView titleText;

	ProgressSeekListener(HReaderBookActivity activity, RelativeLayout hintLayout, TextView hintText,
			TextView titleText) {
		this.activity = activity;
		this.hintLayout = hintLayout;
		this.hintText = hintText;
		this.titleText = titleText;
	}

	/** 进度对应的章节：showBottomMenu 的进度公式反过来，向上取整 */
	private QReaderChapInfo chapterAt(int progress) {
		int size = activity.chapterList.getChapterinfos().size();
		// Ceiling of progress * size / 10000, clamped to 1..size. With 5 chapters, progress 4000
		// gives chapter 2, 4001 gives chapter 3, and 0 gives chapter 1.
		int chapId = Math.max(1, Math.min(size, (progress * size + 9999) / 10000));
		return activity.chapterList.getByChapterId(chapId);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		QReaderChapInfo chapter = chapterAt(progress);
		if (fromUser && chapter != null) {
			hintText.setText(chapter.getChapName());
			hintLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		hintLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		hintLayout.setVisibility(View.INVISIBLE);
		QReaderChapInfo chapter = chapterAt(seekBar.getProgress());
		// Releasing on the open chapter does nothing, so the chapter is not reloaded.
		if (chapter != null && chapter.getChapId() != activity.chapterId) {
			titleText.setText(chapter.getChapName());
			activity.stepChapter(chapter.getChapId(), 0, false, true);
		}
	}
}
