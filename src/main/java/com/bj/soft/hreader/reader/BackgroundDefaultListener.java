/*
 * Each click passes its own index both to the border highlight and to the saved background. The
 * highlighted circle and the drawn page therefore change together.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.widget.HReaderCircleImageView;

/**
 * 选背景 0：选中的圆加边框，保存背景并重画；BackgroundOne..FourListener 是背景 1..4
 */
class BackgroundDefaultListener implements View.OnClickListener {
	private HReaderBookActivity activity;
	private int index;
	private HReaderCircleImageView[] circles;

	BackgroundDefaultListener(HReaderBookActivity activity, HReaderCircleImageView bgDefault,
			HReaderCircleImageView bgOne, HReaderCircleImageView bgTwo, HReaderCircleImageView bgThree,
			HReaderCircleImageView bgFour) {
		this(activity, 0, bgDefault, bgOne, bgTwo, bgThree, bgFour);
	}

	/**
	 * circles must hold at least five views, in the order default, one, two, three, four. onClick
	 * reads positions 0 to 4, and index matches that order.
	 */
	BackgroundDefaultListener(HReaderBookActivity activity, int index, HReaderCircleImageView... circles) {
		this.activity = activity;
		this.index = index;
		this.circles = circles;
	}

	@Override
	public final void onClick(View v) {
		activity.selectBackgroundBorder(circles[0], circles[1], circles[2], circles[3], circles[4], index);
		HReaderBookActivity.changeBackground(activity, index);
	}
}
