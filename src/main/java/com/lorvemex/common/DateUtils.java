/*
 * Parses a time string with the given SimpleDateFormat pattern into epoch milliseconds, and
 * returns 0 when parsing fails.
 */
package com.lorvemex.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static long parseTimeMillis(String timeString, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			Date date = dateFormat.parse(timeString);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}


}
