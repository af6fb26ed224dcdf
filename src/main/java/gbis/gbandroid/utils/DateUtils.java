/*
 * Parses and formats dates for display and for requests, and measures times against the EST5EDT
 * zone. compareDateToNow and getNowOffset reduce the gap between the device zone and Eastern time
 * to whole hours. getTimeStampQueries instead shifts by the exact gap, so the printed wall time
 * reads as Eastern time. Every formatter is created per call, so the methods share no state and
 * need no call order.
 */
package gbis.gbandroid.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class DateUtils {
	
	public static final int DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
	public static final int HOUR_IN_MILLIS = 1000 * 60 * 60;
	public static final int MINUTE_IN_MILLIS = 1000 * 60;
	/**
	 * The 1000L forces long arithmetic, because thirty days is 2,592,000,000 ms, which is above
	 * the int maximum of 2,147,483,647.
	 */
	public static final long MONTH_IN_MILLIS = 1000L * 60 * 60 * 24 * 30;
	
	/**
	 * Reads digits at fixed positions: year 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15,
	 * second 17-18. Any single separator therefore works, and the result is built in the device's
	 * default zone. A shorter string throws StringIndexOutOfBoundsException.
	 */
	public static Date toDateFormat(String dateString){
		int year = new Integer(dateString.substring(0,4));
		int month = new Integer(dateString.substring(5,7));
		int day = new Integer(dateString.substring(8,10));
		int hour =new Integer(dateString.substring(11,13));
		int minute = new Integer(dateString.substring(14,16));
		int second = new Integer(dateString.substring(17,19));
		GregorianCalendar time = new GregorianCalendar(year,month-1,day,hour,minute,second);
		return time.getTime();
	}
	
	public static String compareDateToNow(Date oldDate, int uTCOffset) {
		GregorianCalendar now = new GregorianCalendar();
		TimeZone EST5EDT = TimeZone.getTimeZone("EST5EDT");
		long timeDifference;
		// Whole-hour shift made of -uTCOffset, plus the device offset, minus the Eastern offset,
		// with each offset truncated to hours. A device at UTC+1, Eastern at UTC-5 and an argument
		// of 0 give 0 + 1 + 5 = 6.
		int timeZoneDifference = -uTCOffset + now.getTimeZone().getOffset(now.getTimeInMillis()) / HOUR_IN_MILLIS - EST5EDT.getOffset(now.getTimeInMillis()) / HOUR_IN_MILLIS;
		timeDifference = Math.abs((oldDate.getTime() - now.getTime().getTime() + timeZoneDifference * HOUR_IN_MILLIS));
		
		// The absolute value means a future date reads like a past one. Below an hour, 0 minutes
		// gives "a moment ago" and 1 gives "1 minute ago". From an hour on, hours are truncated,
		// so 90 minutes gives "1 hour ago".
		if (timeDifference < DAY_IN_MILLIS) {
			return ((timeDifference < HOUR_IN_MILLIS) ? ((((int) (timeDifference / MINUTE_IN_MILLIS)) > 1) ? (Integer.toString((int) (timeDifference / MINUTE_IN_MILLIS))
					+ " minutes ago")
					: ((((int) (timeDifference / MINUTE_IN_MILLIS)) > 0) ? (Integer.toString((int) (timeDifference / MINUTE_IN_MILLIS)) + " minute ago")
							: "a moment ago"))
					: (((int) (timeDifference / HOUR_IN_MILLIS)) > 1) ? (Integer.toString((int) (timeDifference / HOUR_IN_MILLIS)) + " hours ago")
							: (Integer.toString((int) (timeDifference / HOUR_IN_MILLIS)) + " hour ago"));
		} else {
			// At a day or more, only weekday and time of the shifted date are shown.
			Calendar oldDateCalendar = Calendar.getInstance();
			oldDateCalendar.setTimeInMillis(oldDate.getTime() + timeZoneDifference * HOUR_IN_MILLIS);
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEE h:mm a");
			Date oldDate2 = new Date(oldDateCalendar.getTimeInMillis());
			return dateFormat.format(oldDate2);
		}
	}
	
	/**
	 * Builds text such as "2 years 10 days", or "Less than a day" when both parts are zero. With
	 * no whole years the text starts with the space before the day count.
	 */
	public static String getAge(Date date){
		Calendar now = Calendar.getInstance();
		Calendar old = Calendar.getInstance();
		old.setTime(date);
		String age = "";
		int years = now.get(Calendar.YEAR) - old.get(Calendar.YEAR);
		int diffMonth = now.get(Calendar.MONTH) - old.get(Calendar.MONTH);
		int days = (int) Math.floor((now.getTimeInMillis() - old.getTimeInMillis()) / DAY_IN_MILLIS);
		if (diffMonth < 0 || (diffMonth == 0 && now.get(Calendar.DAY_OF_MONTH) - old.get(Calendar.DAY_OF_MONTH) < 0))
			years--;
		// Counts the days inside the whole years and keeps only the remainder. Example: 375
		// elapsed days over one non-leap year gives yearDays 365 and 10 days left.
		if (years != 0) {
			Calendar tempNow = Calendar.getInstance();
			int yearDays = 0;
			// Month index 1 is February, and set keeps the current time of day. A start after
			// February 29 of a leap year takes one day off, since that extra day lies outside the
			// span.
			if (isLeapYear(old.get(Calendar.YEAR))) {
				tempNow.set(old.get(Calendar.YEAR), 1, 29);
				if (old.after(tempNow)) {
					yearDays--;
				}
			}
			tempNow.setTimeInMillis(old.getTimeInMillis());
			for (int i = 0; i < years; i++) {
				if (isLeapYear(tempNow.get(Calendar.YEAR))) {
					yearDays += 366;
				} else {
					yearDays += 365;
				}
				tempNow.add(Calendar.YEAR, 1);
			}
			if (isLeapYear(tempNow.get(Calendar.YEAR))) {
				tempNow.set(now.get(Calendar.YEAR), 1, 29);
				if (now.after(tempNow)) {
					yearDays += 1;
				}
			}
			if (yearDays != 0) {
				days %= yearDays;
			}
		}
		if (years > 0) {
			if (years > 1) {
				age = years + " years";
			} else {
				age = years + " year";
			}
		}
		if (days > 0) {
			if (days == 1) {
				age += " " + days + " day";
			} else {
				age += " " + days + " days";
			}
		}
		return age.equals("") ? "Less than a day" : age;
	}
	
	private static boolean isLeapYear(int year) {
		boolean leap = true;
	    if(year % 400 == 0) {
	      leap = true;
	    } else if(year % 100 == 0) {
	      leap = false;
	    } else if(year % 4 == 0) {
	      leap = true;
	    } else
	      leap = false;
	    return leap;
	}
	
	public static String toString(Date date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
		return dateFormat.format(date);
	}
	
	/**
	 * Returns today's local date as year_MM_dd. MONTH is zero-based, hence the +1, and the 00
	 * pattern turns month 3 into 03.
	 */
	public static String getNowMD5(){
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		int day = today.get(Calendar.DAY_OF_MONTH);
		int month = today.get(Calendar.MONTH);
		DecimalFormat format = new DecimalFormat("00");
		return year + "_" + format.format(month+1) + "_" + format.format(day);
	}
	
	public static String getTimeNow(){
		return getTimeToString(Calendar.getInstance().getTime());
	}
	
	public static String getTimeToString(Date date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a");
		return dateFormat.format(date);
	}
	
	public static String getTimeToValue(Date date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd/yyyy h:mm:ss a");
		return dateFormat.format(date);
	}

	public static String getDateForWinners(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy");
		return dateFormat.format(date);
	}
	
	/**
	 * Takes "now" or a string in the getTimeToValue format. A string that fails to parse falls
	 * back to the current time. The output replaces the space with 'T'. HH prints hours 0-23, so
	 * midnight shows as 00.
	 */
	public static String changeToServerType(String time) {
		Date date = new Date();
		if (!time.equals("now")){
			SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd/yyyy h:mm:ss a");
			try {
				date = dateFormat.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return dateFormat2.format(date).replace(' ', 'T');
	}	
	
	/**
	 * Whole-hour difference between the device zone and EST5EDT right now, truncated toward zero.
	 * A device at UTC+5:30 against Eastern at UTC-5 gives 5 - (-5) = 10.
	 */
	public static int getNowOffset(){
		GregorianCalendar now = new GregorianCalendar();
		return now.getTimeZone().getOffset(now.getTimeInMillis()) / HOUR_IN_MILLIS - TimeZone.getTimeZone("EST5EDT").getOffset(now.getTimeInMillis())
				/ HOUR_IN_MILLIS;
	}
	
	public static String getTimeStampQueries(){
		GregorianCalendar nowCalendar = new GregorianCalendar();
		TimeZone TZEST = TimeZone.getTimeZone("EST5EDT");
		long timeDifference = nowCalendar.getTimeZone().getOffset(nowCalendar.getTimeInMillis()) - TZEST.getOffset(nowCalendar.getTimeInMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss.SSS");
		// Subtracting the exact gap, half-hour zones included, makes the device-zone formatter
		// print Eastern wall time. The H pattern leaves single-digit hours unpadded.
		Date oldDate2 = new Date(nowCalendar.getTimeInMillis() - timeDifference);
		return dateFormat.format(oldDate2);
	}

	/**
	 * Fills points newest first: quarter hours back to two hours ago, then half hours to six
	 * hours, then whole hours to twelve. Slots the loops never reach stay null.
	 */
	public static Date[] getPrevHours() {
		Calendar now = Calendar.getInstance();
		Calendar hours = Calendar.getInstance();
		Date[] hoursValues = new Date[25];
		hours.setTimeInMillis((hours.getTimeInMillis() / MINUTE_IN_MILLIS) * MINUTE_IN_MILLIS);
		while (hours.getTimeInMillis() % (MINUTE_IN_MILLIS * 15) != 0) {
			hours.setTimeInMillis(hours.getTimeInMillis() - MINUTE_IN_MILLIS);
		}
		// A boundary less than a minute old is skipped, so the first point is at least a minute in
		// the past.
		if (now.getTimeInMillis() - hours.getTimeInMillis() < MINUTE_IN_MILLIS) {
			hours.setTimeInMillis(hours.getTimeInMillis() - (MINUTE_IN_MILLIS * 15));
		}
		int i = 0;
		while (now.getTimeInMillis() - (DateUtils.HOUR_IN_MILLIS * 2) < hours.getTimeInMillis()) {
			hoursValues[i] = hours.getTime();
			hours.setTimeInMillis(hours.getTimeInMillis() - (MINUTE_IN_MILLIS * 15));
			i++;
		}
		// Realigns to a half hour before the 30-minute steps; the hourly loop does not realign.
		if (hours.getTimeInMillis() % (MINUTE_IN_MILLIS * 30) != 0) {
			hours.setTimeInMillis(hours.getTimeInMillis() - (MINUTE_IN_MILLIS * 15));
		}
		while (now.getTimeInMillis() - (DateUtils.HOUR_IN_MILLIS * 6) < hours.getTimeInMillis()) {
			hoursValues[i] = hours.getTime();
			hours.setTimeInMillis(hours.getTimeInMillis() - (MINUTE_IN_MILLIS * 30));
			i++;
		}
		while (now.getTimeInMillis() - (DateUtils.HOUR_IN_MILLIS * 12) < hours.getTimeInMillis()) {
			hoursValues[i] = hours.getTime();
			hours.setTimeInMillis(hours.getTimeInMillis() - (HOUR_IN_MILLIS));
			i++;
		}
		return hoursValues;
	}

}
