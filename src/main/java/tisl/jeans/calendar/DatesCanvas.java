/*
 * Draws one month as a grid of day cells, shades weekend columns and holidays, and lets the user
 * pick a date by clicking or switch a day between holiday and working day from a popup menu. A day
 * counts as a holiday when its weekend status and the parent Calendar's special-day flag disagree,
 * and the same rule drives painting, menu enabling and the working-day search. paint computes
 * firstDay, which the click and popup handlers then use to map a point to a date, so hit-testing
 * relies on the last paint. Selection changes are reported to the parent, which must be a Calendar
 * because every special-day query casts getParent() to it.
 */
package tisl.jeans.calendar;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class DatesCanvas
        extends Canvas
        implements MouseListener, ActionListener
{
	/**
	 * Sign of the day step used by getNearestWorkingDay: +1 searches forward, -1 backward.
	 */
	public  static final int  NEXT_WORKING_DAY=1,
						   LAST_WORKING_DAY=-1;

	/**
	 * Milliseconds in a day, 86,400,000; the working-day search moves by this amount.
	 */
	public  static final long ONE_DAY=24L*60*60*1000;

	private int               xNumOfCells=7,
							  yNumOfCells=6,
	                          cellSize=30;

	private Font              font=new Font("Serif",Font.PLAIN,11);

	private Date              thisDate;

	private int               userDay,
							  userYear,
							  userMonth;

	private boolean           isPopupDisplaying=false;

	private int               returnRule=NEXT_WORKING_DAY;

	private boolean           selected=true;

	/**
	 * Weekend column indexes in the range 0 to 6, matching the values CalcFirstOfMonth returns;
	 * the default marks the first and last columns.
	 */
	private int[]             weekendDays={0,6};

	/**
	 * Column of the first day of the displayed month, written by paint and read by
	 * getSelectedDayOfMonth to turn a cell into a day number.
	 */
	private int               firstDay;

	final static int          MARGIN=10;

	/**
	 * Days per month indexed from 0; February's extra leap day is added where the table is used.
	 */
	final static int []       DaysInMonth = {31, 28, 31, 30, 31, 30,
											 31, 31, 30, 31, 30, 31};

	final static int          FEBRUARY = 1;

	private Color             holidayBkGnd=Color.gray,
	                          holidayFrGnd=Color.white,
	                          workingDayBkGnd=SystemColor.desktop,
	                          workingDayFrGnd=SystemColor.textText,
	                          selectedDayFrGnd=Color.blue;

	private PopupMenu         pum;

	private MenuItem          miHoliday,
							  miWorkingDay;

	/**
	 * Day under the last popup trigger, kept for actionPerformed.
	 */
	private Date              popupDate;

	public DatesCanvas(Date thisDate)
	{
		super();
		addPopup();
		this.thisDate=thisDate;
		userYear=this.thisDate.getYear();
		userMonth=this.thisDate.getMonth();
		userDay=this.thisDate.getDate();
		addMouseListener(this);
	}

	public DatesCanvas(Date thisDate,
	                   int[] weekends,
	                   int xNumOfCells,
	                   int yNumOfCells,
					   Font font)
	{
		super();
		addPopup();
		this.thisDate=thisDate;
		userYear=this.thisDate.getYear();
		userMonth=this.thisDate.getMonth();
		userDay=this.thisDate.getDate();
		// Copied element by element, so later changes to the caller's array do not change which
		// columns are weekends.
		weekendDays=new int[weekends.length];
		for(int i=0;i<weekends.length;i++)
		{
			weekendDays[i]=weekends[i];
		}
		this.xNumOfCells=xNumOfCells;
		this.yNumOfCells=yNumOfCells;
		this.font=font;
		addMouseListener(this);
	}

	public DatesCanvas(Date thisDate,
	                   int[] weekends)
	{
		super();
		addPopup();
		this.thisDate=thisDate;
		userYear=this.thisDate.getYear();
		userMonth=this.thisDate.getMonth();
		userDay=this.thisDate.getDate();
		weekendDays=new int[weekends.length];
		for(int i=0;i<weekends.length;i++)
		{
			weekendDays[i]=weekends[i];
		}
		addMouseListener(this);
	}

	public void setSelected(boolean selected)
	{
		this.selected=selected;
	}

	public void setReturnRule(int rule)
	{
		// Values other than the two constants are ignored and the current rule stays.
		if(rule==NEXT_WORKING_DAY)
		{
			returnRule=NEXT_WORKING_DAY;
		}
		else if(rule==LAST_WORKING_DAY)
		{
			returnRule=LAST_WORKING_DAY;
		}
		return;
	}

	/**
	 * Sets the font of the calendar.
	 * Fonts larger than 14 points are ignored.
	 * @param font Font to set
	 **/
	public void setFont(Font font)
	{
		// Larger fonts are dropped without notice and the existing font is kept.
		if(font.getSize()<=14)
		{
			this.font=new Font(font.getName(),
			                   font.getStyle(),
			                   font.getSize());
			repaint();
		}
		return;
	}

	public Font getFont()
	{
		return font;
	}

	public void setWorkingDayColor(Color color)
	{
		workingDayBkGnd=color;
		workingDayFrGnd=getInvertedColor(color);
		repaint();
	}

	public void setHolidayColor(Color color)
	{
		holidayBkGnd=color;
		holidayFrGnd=getInvertedColor(color);
		repaint();
	}

	public void setSelectedDayColor(Color color)
	{
		selectedDayFrGnd=color;
		repaint();
	}

	public Color getInvertedColor(Color color)
	{
		// Each RGB channel is subtracted from 255, so (200,100,0) becomes (55,155,255); the result
		// is opaque.
		return new Color(255-color.getRed(),
						 255-color.getGreen(),
						 255-color.getBlue());
	}

	public void setXCells(int numOfCells)
	{
		xNumOfCells=numOfCells;
		repaint();
	}

	public Color getWorkingDayColor()
	{
		return workingDayBkGnd;
	}

	public Color getSelectedDayColor()
	{
		return selectedDayFrGnd;
	}

	public Color getHolidayColor()
	{
		return holidayBkGnd;
	}

	public void setYCells(int numOfCells)
	{
		yNumOfCells=numOfCells;
		repaint();
	}

	private void setSelectedDate(Date selectedDate)
	{
		userDay=selectedDate.getDate();
		userMonth=selectedDate.getMonth();
		userYear=selectedDate.getYear();
		return;
	}

	public Date getSelectedDate(Date selectedDate)
	{
		return (new Date(userYear,
						userMonth,
						userDay));
	}

	public void displayThisMonth(Date nextDate,boolean selected)
	{
		thisDate=new Date(nextDate.getYear(),
						 nextDate.getMonth(),
						 nextDate.getDate());//copy to break the reference to the caller's Date
		// Moving off a holiday before selecting keeps the highlighted day a working day, which may
		// lie in another month.
		thisDate=getNearestWorkingDay(thisDate);
		setSelectedDate(thisDate);
		this.selected=selected;
		repaint();
		return;
	}

	public void paint(Graphics g)
	{
		int xPos,
		    yPos,
		    Barrier,
			CalendarWidth=xNumOfCells*cellSize;
		g.setFont(font);
		FontMetrics fm=g.getFontMetrics();
		int nAscent=fm.getAscent();

		// Shading covers a 7 by 6 cell area, and each column listed in weekendDays is then painted
		// over in the holiday colour.
		g.setColor(getWorkingDayColor());
		g.fillRect(1,
				   1,
				   7*cellSize-1,
				   6*cellSize-1);
		g.setColor(getHolidayColor());
		for(int i=0;i<weekendDays.length;i++)
		{
			g.fillRect(weekendDays[i]*cellSize+1,
				   1,
				   cellSize-1,
				   6*cellSize-1);
		}
		g.setColor(Color.black);
		Barrier=yNumOfCells*cellSize;
		for(int Count=0;Count<=CalendarWidth;Count+=cellSize)
		{
			g.drawLine(Count,0,Count,Barrier);
		}
		Barrier=CalendarWidth;
		int Ly=0;
		for(int Count=0;Count<=yNumOfCells;Count++)
		{
			g.drawLine(0,Ly,Barrier,Ly);
			Ly+=cellSize;
		}
		// Stored here for hit-testing in getSelectedDayOfMonth.
		firstDay=CalcFirstOfMonth(userYear,userMonth);

		// Numbers are right-aligned MARGIN pixels inside their cell, so xPos starts at the right
		// edge of day 1's column less MARGIN; with firstDay 6 and cellSize 30 it is 200.
		xPos=(1+firstDay)*cellSize-MARGIN;
		yPos=MARGIN+nAscent;
		int nDaysInMonth=DaysInMonth[userMonth]+
				(IsLeapYear(userYear)&& userMonth==FEBRUARY?1:0);

		String strDay;
		boolean isWeekend,
				isSpecialDay;
		for(int i=1;i<=nDaysInMonth;i++)
		{
			strDay=(new Integer(i)).toString();
			isWeekend=isWeekendDay(i);
			isSpecialDay=isSpecialDay(i);
			// A day is shown as working when weekend and special agree: a special weekend day
			// becomes working, and a special weekday becomes a holiday.
			if( (isWeekend && isSpecialDay)
			||  (!isWeekend && !isSpecialDay) )
			{
				// Only special days need their own cell fill, because the column shading already
				// gives the colour for the usual case.
				if(isSpecialDay)
				{
					g.setColor(workingDayBkGnd);
					g.fillRect(xPos+MARGIN-cellSize+1,
					           yPos-MARGIN-nAscent+1,
							   cellSize-1,cellSize-1);
				}
				g.setColor(workingDayFrGnd);
				g.drawString(strDay,xPos-fm.stringWidth(strDay), yPos);
			}
			else
			{
				if(isSpecialDay)
				{
					g.setColor(holidayBkGnd);
					g.fillRect(xPos+MARGIN-cellSize+1,
					           yPos-MARGIN-nAscent+1,
							   cellSize-1,cellSize-1);
				}
				g.setColor(holidayFrGnd);
				g.drawString(strDay,xPos-fm.stringWidth(strDay), yPos);
			}
			// Two nested rectangles form a two-pixel frame inside the selected cell.
			if(userDay==i && selected==true)
			{
				g.setColor(selectedDayFrGnd);
				int tempX=xPos+MARGIN-cellSize,
					tempY=yPos-MARGIN-nAscent;
				g.drawRect(tempX+1,tempY+1,cellSize-2,cellSize-2);
				g.drawRect(tempX+2,tempY+2,cellSize-4,cellSize-4);
			}
			xPos+=cellSize;
			// Wraps after the last column: from 200, day 1 moves xPos to 230, which is past 210,
			// so day 2 starts at 20 on the next row.
			if(xPos>CalendarWidth)
			{
				xPos=cellSize-MARGIN;
				yPos+=cellSize;
			}
		}
	}

	/**
	 * Returns the column, 0 to 6, of day 1, or -1 for a year before 1582 or a month outside 0 to
	 * 11. For March 2000, January 1 gives 6, adding 31 and 28 gives 65, the leap day makes 66, and
	 * 66 % 7 is 3.
	 */
	int CalcFirstOfMonth(int nYear,
	                     int nMonth)
	{
		int  nDay;
		if(nYear < 1582)
			return -1;
		if(nMonth < 0 || nMonth > 11)
			return -1;
		nDay = CalcJanuaryFirst(nYear);
		for (int i = 0; i < nMonth; i++)
			nDay += DaysInMonth[i];
		if(nMonth > FEBRUARY && IsLeapYear(nYear))
			nDay++;
		return(nDay % 7);
	}

	/**
	 * Gregorian rule: 1900 is not a leap year, while 2000 and 2024 are.
	 */
	boolean IsLeapYear(int Year)
	{
		if(Year % 100 == 0)
		{
			if(Year % 400 != 0)
			{
				return false;
			}
			else
				return true;
		}
		else
		{
			if(Year % 4 != 0)
			{
				return false;
			}
			else
				return true;
		}
	}

	/**
	 * Moves one column per year since 1582 plus one per leap day, offset by 5; for 2000, (418 +
	 * 101 + 5) % 7 gives 6.
	 */
	int CalcJanuaryFirst(int nYear)
	{
		if(nYear < 1582)
			return(-1);
		return((nYear - 1582 +
			CalcLeapYears(nYear) + 5) % 7);
	}

	/**
	 * Counts leap days since 1582 by the Gregorian rule; for 2000 it gives 104 - 4 + 1 = 101.
	 */
	int CalcLeapYears(int nYear)
	{
		if( nYear < 1582)
      		return(-1);

   		return(((nYear - 1581) / 4) -
			((nYear - 1501) / 100) +
			((nYear - 1201) / 400));
	}

	public void mouseClicked(MouseEvent evt)
	{
		Date selDate=null;
		// Popup triggers are handled in processMouseEvent, and the click that closes a popup only
		// clears the flag below.
		if (!evt.isPopupTrigger() && !isPopupDisplaying)
		{
			Point pos=evt.getPoint();
			try
			{
			    selDate=getSelectedDayOfMonth(pos);
			}
			catch(CalendarException ce)
			{
				return;
			}
			// The clicked day snaps to a working day according to returnRule before it is stored
			// and reported.
			selDate=getNearestWorkingDay(selDate);
			userYear=selDate.getYear();
			userMonth=selDate.getMonth();
			userDay=selDate.getDate();
			((Calendar)getParent()).fireCalendarEvent(new Date(userYear,
															userMonth,
															userDay));
		}
		isPopupDisplaying=false;
	}

	/**
	 * Steps one day at a time in the direction of the return rule
	 * until a working day is reached.
	 **/
	public Date getNearestWorkingDay(Date d)
	{
		Date tempDate=d;
		boolean isWeekend,
				isSpecialDay;
		isWeekend=isWeekendDay(d);
		isSpecialDay=isSpecialDay(d);
		// Loops while the day is a holiday, using the same weekend-versus-special rule as paint; a
		// day that is already a working day is returned as given.
		while((isWeekend && !isSpecialDay)
		||     (!isWeekend && isSpecialDay))
		{
			tempDate=new Date(tempDate.getTimeInMilliSeconds()+
							ONE_DAY*returnRule);
				isWeekend=isWeekendDay(tempDate);
				isSpecialDay=isSpecialDay(tempDate);
		}
		return tempDate;
	}

	private Date getSelectedDayOfMonth(Point pos)
		throws CalendarException
	{
		int x=pos.x,
			y=pos.y,
			i=x/cellSize,
			j=y/cellSize,
			k;

		boolean isRowValid=true,
		        isColumnValid=true;
		// Rows past 5 or columns past 6 lie outside the 7 by 6 grid and are rejected.
		if(j>5)
		{
			isRowValid=false;
		}
		if(i>6)
		{
			isColumnValid=false;
		}
		if(isRowValid && isColumnValid)
		{
			// Cells before day 1 or after the month's last day give a k out of range, which
			// throws. For example, point (95,40) with cellSize 30 is column 3, row 1; with
			// firstDay 6, k is 7 + 3 + 1 - 6 = 5.
			k=j*7+i+1-firstDay;
		}
		else
		{
			throw (new CalendarException());
		}
		if(k>=1 && k<=DaysInMonth[userMonth]+
				(IsLeapYear(userYear)&& userMonth==FEBRUARY?1:0))
		{
			return (new Date(userYear,userMonth,k));
		}
		else
		{
			throw (new CalendarException());
		}
	}

	public void mousePressed(MouseEvent evt)
	{
	}
	public void mouseReleased(MouseEvent evt)
	{
	}
	public void mouseEntered(MouseEvent evt)
	{
	}
	public void mouseExited(MouseEvent evt)
	{
	}

	public boolean isSpecialDay(int day)
	{
		// Both overloads ask the parent Calendar, so this canvas must sit inside one.
		Date tempDate=new Date(userYear,userMonth,day);

		return (((Calendar)getParent()).isSpecialDay(tempDate));
	}

	public boolean isSpecialDay(Date date)
	{
		return (((Calendar)getParent()).isSpecialDay(date));
	}

	private boolean isWeekendDay(Date date)
	{
		int year=date.getYear(),
			month=date.getMonth(),
			day=date.getDate();
		boolean isWeekend=false;
		// Offsets the day from the month's first column; March 5 2000 gives (4 + 3) % 7 = 0, which
		// is a weekend with the default columns.
		int weekday=(day-1+CalcFirstOfMonth(year,month))%7;

		for(int i=0;i<weekendDays.length;i++)
		{
			if(weekday==weekendDays[i])
			{
				isWeekend=true;
				break;
			}
		}
		return isWeekend;
	}

	private boolean isWeekendDay(int day)
	{
		return(this.isWeekendDay(new Date(userYear,userMonth,day)));
	}

	private void addPopup()
	{
		pum=new PopupMenu("Toggle");
		miHoliday=new MenuItem("Holiday");
		miHoliday.addActionListener(this);
		pum.add(miHoliday);
		miWorkingDay=new MenuItem("WorkingDay");
		miWorkingDay.addActionListener(this);
		pum.add(miWorkingDay);
		add(pum);
		// Enabling mouse events makes processMouseEvent receive them even when no listener is
		// registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void processMouseEvent(MouseEvent e)
	{
	    boolean isWeekend,
				isSpecialDay;
		int day;
		// Popup triggers are consumed here and never reach listeners; every other event goes on
		// through the superclass to mouseClicked.
		if (e.isPopupTrigger())
		{
			// The flag is set before the hit test, so a trigger outside the dates still makes the
			// next click only clear it.
			isPopupDisplaying=true;
			Point pos=e.getPoint();
			try
			{
			    popupDate=getSelectedDayOfMonth(pos);
			}
			catch(CalendarException ce)
			{
				return;
			}
			day=popupDate.getDate();
			isWeekend=isWeekendDay(day);
			isSpecialDay=isSpecialDay(day);
			// Only the item that changes the day's current state is enabled: Holiday on a working
			// day, WorkingDay on a holiday.
			if( (isWeekend && isSpecialDay)
			 || (!isWeekend && !isSpecialDay) )
			{
				miHoliday.setEnabled(true);
				miWorkingDay.setEnabled(false);
			}
			else
			{
				miHoliday.setEnabled(false);
				miWorkingDay.setEnabled(true);
			}
			pum.show(e.getComponent(),e.getX(),e.getY());
		}
		else
		{
			super.processMouseEvent(e);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		String cmd=e.getActionCommand();
		boolean monthChanged=false;
		if(cmd.equals("Holiday"))
		{
			isPopupDisplaying=false;
			((Calendar)getParent()).updateSpecialDays(popupDate);
			// If the day just changed was the selected one, the selection moves to the nearest
			// working day and the parent is given the new date.
			if(popupDate.equals(new Date(userYear,userMonth,userDay)))
			{
				Date tempDate=getNearestWorkingDay(popupDate);
				if(userMonth!=tempDate.getMonth())
				{
					monthChanged=true;
				}
				setSelectedDate(tempDate);
				((Calendar)getParent()).update(
												userYear,
												userMonth,
												userDay,
												true);
			}
			repaint();
		}
		else if(cmd.equals("WorkingDay"))
		{
			isPopupDisplaying=false;
			((Calendar)getParent()).updateSpecialDays(popupDate);
			repaint();
		}
	}
}
