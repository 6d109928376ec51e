/*
 * Reuses the shared click handling with index 4, so a click selects and saves the fifth
 * background; the five circles pass through unchanged.
 */
package com.bj.soft.hreader.reader;

import com.bj.soft.hreader.widget.HReaderCircleImageView;

/**
 * 选背景 4
 */
final class BackgroundFourListener extends BackgroundDefaultListener {
	BackgroundFourListener(HReaderBookActivity activity, HReaderCircleImageView bgDefault,
			HReaderCircleImageView bgOne, HReaderCircleImageView bgTwo, HReaderCircleImageView bgThree,
			HReaderCircleImageView bgFour) {
		super(activity, 4, bgDefault, bgOne, bgTwo, bgThree, bgFour);
	}
}
