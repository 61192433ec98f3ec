/*
 * Checks DateAddition's formatting and its step-by-step date arithmetic.
 */
package com.raldefen.android.common.addition;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.GregorianCalendar;

public class DateAdditionTest {

	private static DateAddition at(int year, int month, int day, int h, int m, int s) {
		// GregorianCalendar months start at zero, so the one-based month is shifted down by one.
		return new DateAddition(new GregorianCalendar(year, month - 1, day, h, m, s).getTime());
	}

	@Test
	public void datesPrintSortablyWithA24HourClock() {
		assertEquals("2012-03-04 14:05:09", at(2012, 3, 4, 14, 5, 9).toFormattedDateTime());
	}

	@Test
	public void unitsAreAddedFromTheLargestSoAMonthFromTheThirtyFirstStopsAtTheMonthsEnd() {
		// Jan 31 plus one month is limited to Feb 29 (2012 is a leap year), one day gives Mar 1
		// 23:59:30, and one minute gives Mar 2 00:00:30.
		DateAddition jan31 = at(2012, 1, 31, 23, 59, 30);
		assertEquals("2012-03-02 00:00:30",
				new DateAddition(jan31.getDateFromDate(0, 1, 1, 0, 1, 0)).toFormattedDateTime());
		// One second after Dec 31 23:59:59 carries through every unit into the next year.
		assertEquals("2013-01-01 00:00:00",
				new DateAddition(at(2012, 12, 31, 23, 59, 59).getDateFromDate(0, 0, 0, 0, 0, 1))
						.toFormattedDateTime());
	}
}
