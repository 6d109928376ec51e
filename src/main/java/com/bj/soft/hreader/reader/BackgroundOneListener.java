/*
 * Reuses the shared click handling with index 1, so a click selects and saves the second
 * background; the five circles pass through unchanged.
 */
package com.bj.soft.hreader.reader;

import com.bj.soft.hreader.widget.HReaderCircleImageView;

/**
 * 选背景 1
 */
final class BackgroundOneListener extends BackgroundDefaultListener {
	BackgroundOneListener(HReaderBookActivity activity, HReaderCircleImageView bgDefault,
			HReaderCircleImageView bgOne, HReaderCircleImageView bgTwo, HReaderCircleImageView bgThree,
			HReaderCircleImageView bgFour) {
		super(activity, 1, bgDefault, bgOne, bgTwo, bgThree, bgFour);
	}
}
