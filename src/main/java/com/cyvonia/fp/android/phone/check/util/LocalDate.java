/*
 * Reads fields of the Calendar taken at construction, so a kept instance does not move past that
 * moment.
 */
package com.cyvonia.fp.android.phone.check.util;

import java.util.Calendar;

/**
 * Today's date.
 */
public class LocalDate {
	private final Calendar calendar = Calendar.getInstance();

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}
}
