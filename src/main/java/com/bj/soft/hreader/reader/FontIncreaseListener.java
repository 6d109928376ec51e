/*
 * Uses the shared font handler with step +2, so each click grows the font by two points within the
 * limits.
 */
package com.bj.soft.hreader.reader;

import android.widget.TextView;

/**
 * 字号增大
 */
final class FontIncreaseListener extends FontDecreaseListener {
	FontIncreaseListener(HReaderBookActivity activity, TextView sizeView) {
		super(activity, sizeView, 2);
	}
}
