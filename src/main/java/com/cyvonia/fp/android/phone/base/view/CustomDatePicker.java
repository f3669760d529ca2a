/*
 * Shows a date dialog limited to the two bounds. When specificTime is true it then shows a 24-hour
 * time dialog. The choice is reported once, after the last dialog is set. One Calendar, parsed
 * from the date given to show, is shared by both dialogs' listeners and carries the choice from
 * one to the next. A bound or shown date that does not parse throws IllegalArgumentException.
 */
package com.cyvonia.fp.android.phone.base.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date between two bounds, and with showSpecificTime(true) a time of day too. Bounds and
 * the shown date are given as "yyyy年M月d日"; the handler gets the choice as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

	/** Told the chosen time as "yyyy-MM-dd HH:mm". */
	public interface ResultHandler {
		void handle(String time);
	}

	/**
	 * M and d take one or two digits, so both 3 and 03 parse as the same month.
	 */
	private final SimpleDateFormat shown = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
	private final Context context;
	private final ResultHandler handler;
	/**
	 * Milliseconds of midnight at the start of each bound day, since the parsed pattern has no
	 * time.
	 */
	private final long min;
	private final long max;
	/**
	 * True by default, so a time dialog follows the date unless showSpecificTime(false) was
	 * called.
	 */
	private boolean specificTime = true;

	public CustomDatePicker(Context context, ResultHandler handler, String start, String end) {
		this.context = context;
		this.handler = handler;
		this.min = parse(start).getTimeInMillis();
		this.max = parse(end).getTimeInMillis();
	}

	private Calendar parse(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(shown.parse(date));
		} catch (ParseException e) {
			// Turns the checked ParseException into an unchecked one whose message is the text
			// that failed.
			throw new IllegalArgumentException(date, e);
		}
		return calendar;
	}

	public void showSpecificTime(boolean show) {
		specificTime = show;
	}

	/** Opens the picker on the date "yyyy年M月d日". */
	public void show(String date) {
		// Parsed at midnight, so the time dialog opens at 00:00 unless the date is changed first.
		final Calendar chosen = parse(date);
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The picker's month is 0-based like Calendar's, so it is passed on unchanged.
				chosen.set(year, month, day);
				if (!specificTime) {
					// Seconds are already zero from parsing, so a date-only choice reports "HH:mm"
					// as 00:00.
					chosen.set(Calendar.HOUR_OF_DAY, 0);
					chosen.set(Calendar.MINUTE, 0);
					done(chosen);
					return;
				}
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						chosen.set(Calendar.HOUR_OF_DAY, hour);
						chosen.set(Calendar.MINUTE, minute);
						done(chosen);
					}
				}, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), true).show();
			}
		}, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
		dialog.getDatePicker().setMinDate(min);
		dialog.getDatePicker().setMaxDate(max);
		dialog.show();
	}

	private void done(Calendar chosen) {
		// A formatter is made per call. A choice of 14:30 on a date is reported as that date's
		// "yyyy-MM-dd" followed by " 14:30".
		handler.handle(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(chosen.getTime()));
	}
}
