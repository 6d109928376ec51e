/*
 * Reuses the shared click handling with index 2, so a click selects and saves the third
 * background; the five circles pass through unchanged.
 */
package com.bj.soft.hreader.reader;

import com.bj.soft.hreader.widget.HReaderCircleImageView;

/**
 * 选背景 2
 */
final class BackgroundTwoListener extends BackgroundDefaultListener {
	BackgroundTwoListener(HReaderBookActivity activity, HReaderCircleImageView bgDefault,
			HReaderCircleImageView bgOne, HReaderCircleImageView bgTwo, HReaderCircleImageView bgThree,
			HReaderCircleImageView bgFour) {
		super(activity, 2, bgDefault, bgOne, bgTwo, bgThree, bgFour);
	}
}
