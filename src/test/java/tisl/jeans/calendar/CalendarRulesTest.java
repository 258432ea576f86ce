package tisl.jeans.calendar;

import static org.junit.Assert.*;

import java.time.LocalDate;
import java.util.TimeZone;
import org.junit.Test;

/**
 * The rules the jobs rest on: the day steps of getNearestWorkingDay and the Gregorian arithmetic of
 * DatesCanvas and Date.
 */
public class CalendarRulesTest
{
	private Calendar calendar=new Calendar();
	private DatesCanvas grid=(DatesCanvas)calendar.getComponent(3);

	// A step that stays on the same day never ends.
	@Test(timeout=10000)
	public void workingDayStepsAreOneDayAcrossSummerTime()
	{
		TimeZone zone=TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try
		{
			// Clocks go back on Sunday 1 Nov 2026.
			assertEquals(new Date(2026,10,2),grid.getNearestWorkingDay(new Date(2026,9,31)));
			calendar.updateSpecialDays(new Date(2026,10,2));
			assertEquals(new Date(2026,10,3),grid.getNearestWorkingDay(new Date(2026,9,31)));
			// Clocks go forward on Sunday 8 Mar 2026, here marked a working day; stepping back from
			// the Monday, marked a holiday, must not pass over it.
			calendar.updateSpecialDays(new Date(2026,2,8));
			calendar.updateSpecialDays(new Date(2026,2,9));
			grid.setReturnRule(DatesCanvas.LAST_WORKING_DAY);
			assertEquals(new Date(2026,2,8),grid.getNearestWorkingDay(new Date(2026,2,9)));
			assertEquals(new Date(2026,9,30),grid.getNearestWorkingDay(new Date(2026,10,2)));
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void gregorianLeapYearsAndFirstWeekdays()
	{
		assertFalse(grid.IsLeapYear(1900));
		assertTrue(grid.IsLeapYear(2000));
		assertTrue(grid.IsLeapYear(2004));
		assertEquals(new Date(1900,2,1),new Date(1900,1,29));
		assertEquals(1,new Date(2000,1,29).getMonth());
		// No Julian gap in October 1582.
		assertEquals(5,new Date(new Date(1582,9,5).getTimeInMilliSeconds()).getDate());
		for(int year=1582;year<=2100;year++)
			for(int month=0;month<12;month++)
				assertEquals(LocalDate.of(year,month+1,1).getDayOfWeek().getValue()%7,grid.CalcFirstOfMonth(year,month));
		assertEquals(-1,grid.CalcFirstOfMonth(1581,0));
	}
}
