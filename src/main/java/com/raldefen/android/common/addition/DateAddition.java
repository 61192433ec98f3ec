package com.raldefen.android.common.addition;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 增强Date类，增加常用函数和属性(Add functions and attributes to the Date class)
 * 
 * 
 */
public class DateAddition extends Date {
	private static final long serialVersionUID = 8966982187706340291L;
	/**
	 * Public and not final, so reassigning it changes the output of toFormattedDateTime for every
	 * instance.
	 */
	public static String FORMATTED_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public DateAddition() {
		super();
	}

	public DateAddition(Date _date) {
		super();
		setYear(_date.getYear());
		setMonth(_date.getMonth());
		setDate(_date.getDate());
		setHours(_date.getHours());
		setMinutes(_date.getMinutes());
		setSeconds(_date.getSeconds());
		// This final call fixes the instant to exactly _date's milliseconds; the field setters
		// above are overridden by it.
		setTime(_date.getTime());
	}

	/**
	 * <p>
	 * 格式化输出日期时间
	 * </p>
	 * <p>
	 * Format date time
	 * </p>
	 * 
	 * @return 格式化的日期时间字符串(Formatted date time)
	 */
	public String toFormattedDateTime() {
		// Uses the default locale and time zone; for example, 2:05:09 PM prints as "14:05:09".
		SimpleDateFormat df = new SimpleDateFormat(FORMATTED_DATETIME_FORMAT);
		return df.format(this);
	}

	/**
	 * <p>
	 * 在现有的日期对象基础上增加传入的时间变化以后得到的新日期对象
	 * </p>
	 * <p>
	 * get new date form current date
	 * </p>
	 * 
	 * @param yrPlus
	 *            需要增加的年(add years)
	 * @param mnPlus
	 *            需要增加的月份(add months)
	 * @param dtPlus
	 *            需要增加的日(add days)
	 * @param hrPlus
	 *            需要增加的小时(add hours)
	 * @param mmPlus
	 *            需要增加的分(add minutes)
	 * @param ssPlus
	 *            需要增加的秒(add seconds)
	 * @return 新日期对象(new date object)
	 */
	public Date getDateFromDate(int yrPlus, int mnPlus, int dtPlus, int hrPlus,
			int mmPlus, int ssPlus) {
		// init with current date (getYear() is relative to 1900)
		GregorianCalendar cal = new GregorianCalendar(this.getYear() + 1900, this
				.getMonth(), this.getDate(), this.getHours(), this.getMinutes(),
				this.getSeconds());

		// Units are added from largest to smallest. Adding a month to the 31st lands on the last
		// day of a shorter month before days are added. Milliseconds of this date are dropped
		// because the calendar is built from whole seconds.
		cal.add(Calendar.YEAR, yrPlus);
		cal.add(Calendar.MONTH, mnPlus);
		cal.add(Calendar.DATE, dtPlus);
		cal.add(Calendar.HOUR_OF_DAY, hrPlus);
		cal.add(Calendar.MINUTE, mmPlus);
		cal.add(Calendar.SECOND, ssPlus);

		Date newDate = cal.getTime();
		return newDate;
	}

}
