package com.cyvovex.app;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Gregorian to Jalali (Persian calendar) dates, as Persian text.
 */
public class ShamsiDate {

	private static final String[] WEEKDAYS = { "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه",
			"پنجشنبه", "جمعه", "شنبه" };

	private static final String[] MONTHS = { "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
			"شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند" };

	/** Jalali years at which the 33-year leap cycle is broken. */
	private static final int[] BREAKS = { -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
			1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178 };

	/**
	 * The Jalali date of a Gregorian date given as java.util.Date's getters give it: year since
	 * 1900, month 0 to 11, day of the month, day of the week with 0 for Sunday. For example
	 * (126, 11, 16, 3) gives "چهارشنبه 25 آذر 1405".
	 */
	public static String getCurrentShamsidate(int year, int month, int day, int dayOfWeek) {
		int gy = year + 1900;
		long days = epochDay(gy, month, day);
		int jy = gy - 621;
		long start = epochDay(gy, Calendar.MARCH, nowruzDay(jy));
		if (days < start) {
			jy--;
			start = epochDay(gy - 1, Calendar.MARCH, nowruzDay(jy));
		}
		int k = (int) (days - start);
		int jm;
		int jd;
		if (k < 186) {
			// The first six months have 31 days.
			jm = k / 31 + 1;
			jd = k % 31 + 1;
		} else {
			// The next five have 30, and Esfand 29, or 30 in a leap year.
			k -= 186;
			jm = k / 30 + 7;
			jd = k % 30 + 1;
		}
		return WEEKDAYS[dayOfWeek] + " " + jd + " " + MONTHS[jm - 1] + " " + jy;
	}

	/** The day of March (Gregorian year jy + 621) on which Jalali year jy begins. */
	private static int nowruzDay(int jy) {
		int gy = jy + 621;
		int leapJ = -14;
		int jp = BREAKS[0];
		int jump = 0;
		for (int i = 1; i < BREAKS.length; i++) {
			int jm = BREAKS[i];
			jump = jm - jp;
			if (jy < jm) {
				break;
			}
			leapJ += jump / 33 * 8 + jump % 33 / 4;
			jp = jm;
		}
		int n = jy - jp;
		leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
		if (jump % 33 == 4 && jump - n == 4) {
			leapJ++;
		}
		int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
		return 20 + leapJ - leapG;
	}

	private static long epochDay(int gy, int month, int day) {
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		calendar.clear();
		calendar.set(gy, month, day);
		return calendar.getTimeInMillis() / 86400000L;
	}
}
