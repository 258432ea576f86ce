package tisl.jeans.calendar;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

/**
 * A day of the Gregorian calendar, also before 1582: full year, month 0-11 and day of month.
 * Two Dates are equal when they name the same day.
 */
public class Date
{
	private LocalDate day;

	/**
	 * Today in the local time zone.
	 */
	public Date()
	{
		day=LocalDate.now();
	}

	/**
	 * A day past the month's end rolls into the next month.
	 */
	public Date(int year,int month,int date)
	{
		day=LocalDate.of(year,1,1).plusMonths(month).plusDays(date-1);
	}

	/**
	 * The local day of the given instant.
	 */
	public Date(long milliseconds)
	{
		day=Instant.ofEpochMilli(milliseconds).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * Local noon of the day, so that a step of DatesCanvas.ONE_DAY moves exactly one day, across a
	 * summer-time change too.
	 */
	public long getTimeInMilliSeconds()
	{
		return day.atTime(LocalTime.NOON).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public int getYear()
	{
		return day.getYear();
	}

	public int getMonth()
	{
		return day.getMonthValue()-1;
	}

	public int getDate()
	{
		return day.getDayOfMonth();
	}

	public boolean equals(Object o)
	{
		return (o instanceof Date) && day.equals(((Date)o).day);
	}

	public int hashCode()
	{
		return day.hashCode();
	}
}
