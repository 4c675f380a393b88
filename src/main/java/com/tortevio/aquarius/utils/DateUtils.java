/*
 * Gives the current time and tells whether a date lies strictly before it.
 */
package com.tortevio.aquarius.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static Date now() {
		return Calendar.getInstance().getTime();
	}

	public static boolean dateHasPassed(Date date) {
		return now().getTime() > date.getTime();
	}
}
