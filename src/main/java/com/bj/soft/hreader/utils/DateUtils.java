/*
 * Builds today's date in the default time zone as one yyyyMMdd integer.
 */
package com.bj.soft.hreader.utils;

import java.util.Calendar;

public final class DateUtils {
	/** Today as yyyyMMdd, e.g. 20261216. */
	public static int today() {
		Calendar cal = Calendar.getInstance();
		// Calendar months count from 0, hence the + 1.
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
	}
}
