/*
 * Drives each job of a Calendar held in a visible Frame, built fresh before every test and
 * disposed after it. Its children are picked by position, so the tests check the month list, year
 * list, scrollbar and day grid directly. Robot clicks and dispatched events reach the bean, and
 * every helper ends in settle() so that the assertions after it see the events already handled.
 * Dates handed on by the bean gather in received through the shared listener.
 */
package tisl.jeans.calendar;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each job of the bean, through a Calendar in a Frame as a host program holds it; mouse clicks and
 * the scrollbar's arrows go through the display (Xvfb) with a Robot.
 */
public class CalendarTest
{
	private Frame frame;
	private Calendar calendar;
	private Choice monthChoice,yearChoice;
	private DatesCanvas grid;
	private Scrollbar scroll;
	private Robot robot;
	/**
	 * Filled only by listener; tests that check more than one hand-on clear it between steps.
	 */
	private Vector received=new Vector();
	/**
	 * Checks that each event names this test's calendar, then keeps its date; added twice, it
	 * records each event twice.
	 */
	private CalendarEventListener listener=new CalendarEventListener()
	{
		public void receiveDate(CalendarEvent ce)
		{
			assertSame(calendar,ce.getSource());
			received.addElement(ce.getDate());
		}
	};

	/**
	 * A new Calendar for each test keeps listeners, marked days and the year range from carrying
	 * over.
	 */
	@Before
	public void showInFrame() throws Exception
	{
		calendar=new Calendar();
		// The children in the order the constructor adds them.
		monthChoice=(Choice)calendar.getComponent(0);
		yearChoice=(Choice)calendar.getComponent(1);
		grid=(DatesCanvas)calendar.getComponent(3);
		scroll=(Scrollbar)calendar.getComponent(4);
		frame=new Frame();
		frame.add(calendar);
		frame.pack();
		frame.setVisible(true);
		// Building a Robot throws AWTException without a display, so these tests need one.
		robot=new Robot();
		robot.setAutoDelay(20);
		// The frame must be showing before getLocationOnScreen in click() or the pixel checks can
		// work.
		settle();
	}

	@After
	public void dispose()
	{
		frame.dispose();
	}

	/** Lets the display hand on what the robot did and the event queue work it off. */
	private void settle()
	{
		// The pause gives the display time to hand the robot's input to the event queue before it
		// is drained.
		robot.delay(150);
		try
		{
			// invokeAndWait returns only after every event queued before the empty Runnable has
			// been dispatched.
			EventQueue.invokeAndWait(new Runnable(){public void run(){}});
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private void click(Component c,int x,int y)
	{
		// Screen coordinates, so the component must be on screen.
		Point p=c.getLocationOnScreen();
		robot.mouseMove(p.x+x,p.y+y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		settle();
	}

	/** A left click in the middle of the grid's cell. */
	private void clickCell(int column,int row)
	{
		// Cells are 30 pixels square: column 3, row 1 clicks at (105,45).
		click(grid,column*30+15,row*30+15);
	}

	private void choose(Choice choice,String item)
	{
		choice.select(item);
		// Choice.select fires no ItemEvent, so the test dispatches one itself to reach the
		// calendar's item listener.
		choice.dispatchEvent(new ItemEvent(choice,ItemEvent.ITEM_STATE_CHANGED,item,ItemEvent.SELECTED));
		settle();
	}

	private void open(int year,int month,int day)
	{
		calendar.triggerCalendar(new CalendarEvent(calendar,new Date(year,month,day)));
		settle();
	}

	/** The lists, the scrollbar and the grid all stand for the month. */
	private void assertShown(int year,int month)
	{
		assertEquals(month,monthChoice.getSelectedIndex());
		assertEquals(String.valueOf(year),yearChoice.getSelectedItem());
		// The scrollbar counts months from January of the minimum year: with minimum 2016, March
		// 2020 is 4*12+2=50.
		assertEquals((year-calendar.getMinYear())*12+month,scroll.getValue());
		Date d=grid.getSelectedDate(null);
		// Only year and month are compared; the selected day may be any day of that month.
		assertEquals(year*12+month,d.getYear()*12+d.getMonth());
	}

	/** The day's cell, painted, carries the selection frame. */
	private void assertSelectedOnScreen(LocalDate day)
	{
		// Weekday of the 1st with Sunday as 0, since getValue()%7 turns Sunday's 7 into 0.
		int first=day.withDayOfMonth(1).getDayOfWeek().getValue()%7;
		Point p=grid.getLocationOnScreen();
		// x lies 2 pixels inside the cell's left edge, on the frame; the row is (day-1+first)/7.
		// For 10 June 2026, first=1, so row 1, column 3, point (92,45).
		int x=(day.getDayOfWeek().getValue()%7)*30+2,
			y=(day.getDayOfMonth()-1+first)/7*30+15;
		assertEquals(calendar.getSelectedDayColor(),robot.getPixelColor(p.x+x,p.y+y));
	}

	@Test
	public void showsTheCurrentMonthWithTodaySelected()
	{
		LocalDate today=LocalDate.now(),day=today;
		assertEquals(today.getMonthValue()-1,monthChoice.getSelectedIndex());
		assertEquals(String.valueOf(today.getYear()),yearChoice.getSelectedItem());
		// The year range starts ten years back, so the current month sits at 10*12 plus its month
		// index.
		assertEquals(today.getYear()-10,calendar.getMinYear());
		assertEquals(120+today.getMonthValue()-1,scroll.getValue());
		// The grid selects the working day nearest to today.
		while(day.getDayOfWeek()==DayOfWeek.SATURDAY || day.getDayOfWeek()==DayOfWeek.SUNDAY)
			day=day.plusDays(1);
		// Expects no special days on a fresh Calendar: a weekend today steps forward to Monday.
		assertEquals(new Date(day.getYear(),day.getMonthValue()-1,day.getDayOfMonth()),grid.getSelectedDate(null));
		assertSelectedOnScreen(day);
	}

	@Test
	public void monthListYearListAndScrollbarMoveTheGrid() throws Exception
	{
		// Four years in, so year-2 and year+1 stay inside the range.
		int year=calendar.getMinYear()+4;
		open(year-2,5,15);
		choose(monthChoice," Mar");
		assertShown(year-2,2);
		// The month choice repaints the panel once; no repaint is left waiting after it.
		final Object[] pending={null};
		EventQueue.invokeAndWait(new Runnable(){public void run(){
			// peekEvent runs on the event thread after the choice, so a queued UPDATE would still
			// be there.
			pending[0]=frame.getToolkit().getSystemEventQueue().peekEvent(PaintEvent.UPDATE);}});
		assertNull(pending[0]);
		choose(yearChoice,String.valueOf(year));
		assertShown(year,2);
		// Near the right end is the right arrow: one month on, March to April.
		click(scroll,scroll.getWidth()-6,8);
		assertShown(year,3);
		// Inside the track beside the arrow: a block step, one year on.
		click(scroll,scroll.getWidth()-24,8);
		assertShown(year+1,3);
		// The left arrow: one month back.
		click(scroll,6,8);
		assertShown(year+1,2);
	}

	@Test
	public void clickOnADayHidesTheCalendarAndHandsOnTheDate()
	{
		// Added between the two adds of listener, then removed; the two adds of listener must both
		// remain.
		CalendarEventListener removed=new CalendarEventListener()
		{
			public void receiveDate(CalendarEvent ce)
			{
				fail("a removed listener was called");
			}
		};
		calendar.addCalendarEventListener(listener);
		calendar.addCalendarEventListener(removed);
		calendar.addCalendarEventListener(listener);
		calendar.removeCalendarEventListener(removed);
		// June 2026 starts on a Monday.
		open(2026,5,1);
		// June 2026 has first=1, so cell (3,1) is 7+3-1+1=10, the 10th.
		clickCell(3,1);
		assertFalse(calendar.isVisible());
		assertEquals(2,received.size());
		assertEquals(new Date(2026,5,10),received.elementAt(0));
		assertEquals(new Date(2026,5,10),received.elementAt(1));
		// Saturday the 13th gives Monday the 15th.
		received.removeAllElements();
		open(2026,5,1);
		// Cell (6,1) is the 13th.
		clickCell(6,1);
		assertEquals(new Date(2026,5,15),received.elementAt(0));
		// The cell before the 1st is empty.
		received.removeAllElements();
		open(2026,5,1);
		// Cell (0,0) is index 0, before the 1st at index 1.
		clickCell(0,0);
		assertTrue(calendar.isVisible());
		assertEquals(0,received.size());
	}

	@Test
	public void triggerCalendarShowsTheEventsDateSelected()
	{
		// Hidden first, so the assertion shows that triggerCalendar makes it visible again.
		calendar.setVisible(false);
		calendar.triggerCalendar(new CalendarEvent(calendar,new Date(2027,1,10)));
		settle();
		assertTrue(calendar.isShowing());
		assertShown(2027,1);
		assertEquals(new Date(2027,1,10),grid.getSelectedDate(null));
		assertSelectedOnScreen(LocalDate.of(2027,2,10));
	}

	private MenuItem menuItem(String name) throws Exception
	{
		// Reads the popup's private items by reflection; renaming those fields in DatesCanvas
		// breaks these tests.
		Field f=DatesCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return (MenuItem)f.get(grid);
	}

	/**
	 * Right-clicks the day's cell, checks which of Holiday and WorkingDay the popup enables and
	 * chooses the enabled one.
	 */
	private void toggle(int column,int row,boolean offersHoliday) throws Exception
	{
		// A synthetic right-button press marked as popup trigger, sent straight to the grid rather
		// than through the robot.
		grid.dispatchEvent(new MouseEvent(grid,MouseEvent.MOUSE_PRESSED,System.currentTimeMillis(),
			InputEvent.BUTTON3_DOWN_MASK,column*30+15,row*30+15,1,true,MouseEvent.BUTTON3));
		MenuItem holiday=menuItem("miHoliday"),
			workingDay=menuItem("miWorkingDay"),
			chosen=offersHoliday?holiday:workingDay;
		assertEquals(offersHoliday,holiday.isEnabled());
		assertEquals(!offersHoliday,workingDay.isEnabled());
		chosen.dispatchEvent(new ActionEvent(chosen,ActionEvent.ACTION_PERFORMED,chosen.getLabel()));
		// Escape closes the popup left open on screen before the next toggle.
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		settle();
	}

	@Test
	public void popupMarksHolidaysAndWorkingDays() throws Exception
	{
		open(2026,5,10);
		// Cell (4,1) is Thursday 11 June.
		toggle(4,1,true);
		assertTrue(calendar.isSpecialDay(new Date(2026,5,11)));
		toggle(4,1,false);
		assertFalse(calendar.isSpecialDay(new Date(2026,5,11)));
		// A weekend day is a holiday already; WorkingDay marks it.
		toggle(6,1,false);
		assertTrue(calendar.isSpecialDay(new Date(2026,5,13)));
		// The selected Wednesday becomes a holiday: the selection moves to Thursday.
		toggle(3,1,true);
		assertEquals(new Date(2026,5,11),grid.getSelectedDate(null));
		assertSelectedOnScreen(LocalDate.of(2026,6,11));
	}

	// Setting and reading back each property is in beanInfoDescribesTheBean.
	@Test
	public void beanPropertiesIgnoreNullAndOversizedFonts()
	{
		Font font=new Font("Serif",Font.BOLD,12);
		calendar.setTitleFont(font);
		calendar.setDatesFont(font);
		calendar.setHolidayColor(Color.pink);
		// The test expects null to leave each property unchanged and the 13- and 15-point fonts to
		// be refused, so the 12-point font is read back.
		calendar.setHolidayColor(null);
		calendar.setTitleFont(null);
		calendar.setDatesFont(null);
		calendar.setTitleFont(new Font("Serif",Font.PLAIN,13));
		calendar.setDatesFont(new Font("Serif",Font.PLAIN,15));
		assertEquals(Color.pink,calendar.getHolidayColor());
		assertEquals(font,calendar.getTitleFont());
		assertEquals(font,calendar.getDatesFont());
	}

	@Test
	public void titleStripWithoutColoursTakesItsParents()
	{
		// No colours set on it, so it must show the frame's foreground and background once added.
		TitleCanvas title=new TitleCanvas();
		title.setPreferredSize(new Dimension(211,30));
		frame.add(title,BorderLayout.NORTH);
		frame.pack();
		settle();
		assertEquals(frame.getForeground(),title.getForeground());
		Point p=title.getLocationOnScreen();
		assertEquals(frame.getBackground().getRGB(),robot.getPixelColor(p.x+3,p.y+3).getRGB());
	}

	@Test
	public void gridIsPaintedInTheDatesFont()
	{
		// The grid paints into an off-screen image; paint must set the dates font on the Graphics,
		// by default Serif plain 11.
		Graphics g=new BufferedImage(211,181,BufferedImage.TYPE_INT_RGB).getGraphics();
		g.setFont(new Font("Monospaced",Font.PLAIN,20));
		grid.paint(g);
		assertEquals(new Font("Serif",Font.PLAIN,11),g.getFont());
		Font font=new Font("Serif",Font.BOLD,14);
		calendar.setDatesFont(font);
		grid.paint(g);
		assertEquals(font,g.getFont());
	}

	@Test
	public void beanInfoDescribesTheBean() throws Exception
	{
		BeanInfo info=Introspector.getBeanInfo(Calendar.class);
		assertEquals("Calendar",info.getBeanDescriptor().getDisplayName());
		Set names=new HashSet();
		for(PropertyDescriptor pd:info.getPropertyDescriptors())
		{
			// Only Color and Font properties are written and read back.
			if(pd.getPropertyType()!=Color.class && pd.getPropertyType()!=Font.class)continue;
			// The cast makes the conditional's type Object rather than a shared supertype.
			Object value=pd.getPropertyType()==Color.class?(Object)Color.darkGray:new Font("Serif",Font.ITALIC,9);
			pd.getWriteMethod().invoke(calendar,value);
			assertEquals(pd.getName(),value,pd.getReadMethod().invoke(calendar));
			names.add(pd.getName());
		}
		assertTrue(names.containsAll(Arrays.asList("DefaultBackground","TitleFont","TitleForeground",
			"TitleBackground","WorkingDayColor","HolidayColor","SelectedDayColor","DatesFont")));
		EventSetDescriptor events=null;
		for(EventSetDescriptor esd:info.getEventSetDescriptors())
			if(esd.getName().equals("dateReceived"))events=esd;
		events.getAddListenerMethod().invoke(calendar,listener);
		calendar.fireCalendarEvent(new Date(2026,0,5));
		events.getRemoveListenerMethod().invoke(calendar,listener);
		// Fired after removal, so received must hold only the first date.
		calendar.fireCalendarEvent(new Date(2026,0,6));
		assertEquals(1,received.size());
		assertEquals(new Date(2026,0,5),received.elementAt(0));
		assertEquals(1,info.getMethodDescriptors().length);
		// The one method descriptor is invoked like triggerCalendar: it must show the calendar at
		// April 2027.
		info.getMethodDescriptors()[0].getMethod().invoke(calendar,new CalendarEvent(calendar,new Date(2027,3,7)));
		assertTrue(calendar.isVisible());
		assertShown(2027,3);
	}

	@Test
	public void yearRangeKeepsListScrollbarAndGridInStep()
	{
		open(2026,11,15);
		// Moving the minimum shifts the scrollbar value, which assertShown recomputes from
		// getMinYear.
		calendar.setMinYear(2000);
		assertShown(2026,11);
		calendar.setMaxYear(2040);
		assertEquals("2040",yearChoice.getItem(yearChoice.getItemCount()-1));
		click(scroll,scroll.getWidth()-6,8);
		// One month on from December 2026 crosses into January 2027.
		assertShown(2027,0);
		// A range that leaves out the year on show brings the month on show into it.
		calendar.setMaxYear(2020);
		// January 2027 falls outside; the year becomes 2020 and the month stays January.
		assertShown(2020,0);
	}

	@Test
	public void scrollbarReachesDecemberOfMaxYear()
	{
		int maxYear=calendar.getMaxYear();
		open(maxYear,11,15);
		assertShown(maxYear,11);
		// Stepping back and forward again shows the scrollbar's range reaches December of the
		// maximum year.
		click(scroll,6,8);
		assertShown(maxYear,10);
		click(scroll,scroll.getWidth()-6,8);
		assertShown(maxYear,11);
	}
}
