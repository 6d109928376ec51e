/*
 * Reuses the shared click handling with index 3, so a click selects and saves the fourth
 * background; the five circles pass through unchanged.
 */
package com.bj.soft.hreader.reader;

import com.bj.soft.hreader.widget.HReaderCircleImageView;

/**
 * 选背景 3
 */
final class BackgroundThreeListener extends BackgroundDefaultListener {
	BackgroundThreeListener(HReaderBookActivity activity, HReaderCircleImageView bgDefault,
			HReaderCircleImageView bgOne, HReaderCircleImageView bgTwo, HReaderCircleImageView bgThree,
			HReaderCircleImageView bgFour) {
		super(activity, 3, bgDefault, bgOne, bgTwo, bgThree, bgFour);
	}
}
