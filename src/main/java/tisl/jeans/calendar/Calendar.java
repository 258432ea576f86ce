/*
 * Shows one month at a time in an AWT panel laid out by hand: a month list and a year list on top,
 * a title canvas, a dates canvas and a scrollbar whose position counts months from January of
 * minYear. The list and scrollbar listeners turn the user's choice into a year and month and call
 * update(int,int,int). That method rebuilds thisDate, moves both lists and the scrollbar to match,
 * and redraws the dates canvas. selectedDate holds the chosen day; fireCalendarEvent hides the
 * panel and passes that day to each CalendarEventListener, and triggerCalendar shows the panel
 * again on a given date.
 */
package tisl.jeans.calendar;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

public class Calendar extends Panel implements ItemListener,AdjustmentListener{
/**
 * Entry i of yearChoice stands for year minYear+i, so these bounds must change together with the
 * list; the constructor replaces both defaults with the current year minus and plus 10.
 */
private int minYear=1900;
private int maxYear=2099;
private Choice monthChoice;
private Choice yearChoice;
private TextField dateText;
private Scrollbar scroll;
/**
 * month is a 0-based index shared with monthChoice; date is the day, kept as the user moves
 * between months.
 */
private int date,month,year;
/**
 * The last chosen day; update flags the grid only while the shown date equals it.
 */
private Date selectedDate;
private Vector listeners;
private TitleCanvas titleCanvas;
private DatesCanvas datesCanvas;
//scroll position: months counted from January of minYear
private int value;

/**
 * The date built from the year, month and day on show.
 */
private Date thisDate;
/**
 * Only the presence of a Date key matters; every value stored is Boolean true.
 */
private Hashtable specialDays;

/**
 * Fixed size matching the hand-placed children: lists at the top, title from y 30, dates from y 60
 * to 241, scrollbar from y 244 to 260.
 */
public Dimension getPreferredSize() {
		return new Dimension(211,260);
	
}

public void setMinYear(int minYear)
	{
	// Values outside 1582..9999 are ignored without notice.
	if(minYear>1581 && minYear<=9999)
		{
		this.minYear=minYear;
		
		// The list is cleared and refilled so that index i again means year minYear+i.
		yearChoice.removeAll();


		for(int i=minYear;i<=maxYear;i++)yearChoice.add(String.valueOf(i));
		// This call must come after the refill, since update selects index year-minYear in the new
		// list.
		showYearRange();
	}
	}


public void setMaxYear(int maxYear)
{//bound


if(maxYear>1581 && maxYear<=9999)
{
// PropertyChangeSupport sends nothing when the old and new Integer are equal, so a same-value call
// only rebuilds the list.
changes.firePropertyChange("MaxYear", new Integer(this.maxYear), new Integer(maxYear));
this.maxYear=maxYear;

yearChoice.removeAll();

for(int i=minYear;i<=maxYear;i++)yearChoice.add(String.valueOf(i));
showYearRange();
}
}

/**
 * Fits the scrollbar's range to the year list and brings the month on show into the years listed,
 * so that the lists, the scrollbar and the grid agree again.
 */
private void showYearRange()
{
this.scroll.setMaximum(12*(maxYear-minYear)+12);
// A year above maxYear drops to maxYear and one below minYear rises to minYear; month and day stay
// as they are.
this.year=Math.max(minYear,Math.min(maxYear,this.year));
this.update(this.year,this.month,this.date);
}


/**
 * changes is created by its field initializer before any constructor body runs, so listeners can
 * be added at any time.
 */
public void addPropertyChangeListener(PropertyChangeListener listener){
changes.addPropertyChangeListener(listener);
}

public void removePropertyChangeListener(PropertyChangeListener listener){
changes.removePropertyChangeListener(listener);
}

/**
 * These setters ignore null and otherwise hand the value straight to the dates canvas.
 */
public void setWorkingDayColor(Color color){
if(color==null)return;
this.datesCanvas.setWorkingDayColor(color);
}
public void setHolidayColor(Color color){
if(color==null)return;
this.datesCanvas.setHolidayColor(color);
}
public void setSelectedDayColor(Color color){
if(color==null)return;
this.datesCanvas.setSelectedDayColor(color);
}
public void setDatesFont(Font font){
if(font==null)return;
this.datesCanvas.setFont(font);
}

public void setTitleFont(Font font){
if(font==null)return;
 // Fonts larger than 12 points are ignored, leaving the title font unchanged.
 if(font.getSize()<=12)
	this.titleCanvas.setFont(font);

}

public void setTitleBackground(Color color){
if(color==null)return;
this.titleCanvas.setBackground(color);
}

public void setDefaultBackground(Color color){
if(color==null)return;
this.setBackground(color);
// The dates canvas is repainted too, since an AWT child with no background of its own takes its
// parent's.
this.datesCanvas.repaint();
this.repaint();

}

public void setTitleForeground(Color color){
if(color==null)return;
this.titleCanvas.setForeground(color);
}





public int getMinYear()
{
return minYear;
}

public int getMaxYear()
{
return maxYear;
}

/**
 * These getters read from the child canvases, so they report what the canvases hold.
 */
public Color getWorkingDayColor()
{
return this.datesCanvas.getWorkingDayColor();
}

public Color getHolidayColor()
{
return this.datesCanvas.getHolidayColor();
}

public Color getSelectedDayColor()
{
return this.datesCanvas.getSelectedDayColor();
}

public Font getDatesFont()
{
return this.datesCanvas.getFont();
}

public Color getDefaultBackground()
{
return this.getBackground();
}

public Font getTitleFont()
{
return this.titleCanvas.getFont();
}

public Color getTitleBackground()
{
return this.titleCanvas.getBackground();
}

public Color getTitleForeground()
{
return this.titleCanvas.getForeground();
}

public Calendar()
	{
		Date date=new Date();
		this.listeners=new Vector();
		this.specialDays=new Hashtable();

		// month is used directly as the monthChoice index, so it must run from 0 to 11 for the
		// list to match.
		this.year=date.getYear();
		this.month=date.getMonth();
		this.date=date.getDate();
		
		// Both dates start equal, so the first update flags today as selected.
		this.thisDate=new Date(this.year,this.month,this.date);
		this.selectedDate=new Date(this.year,this.month,this.date);

		// With no layout manager, each child keeps the bounds given to it here.
		this.setLayout(null);
		
		monthChoice=new Choice();
		monthChoice.add(" Jan");
		monthChoice.add(" Feb");
		monthChoice.add(" Mar");
		monthChoice.add(" Apr");
		monthChoice.add(" May");
		monthChoice.add(" Jun");
		monthChoice.add(" Jul");
		monthChoice.add(" Aug");
		monthChoice.add(" Sep");
		monthChoice.add(" Oct");
		monthChoice.add(" Nov");
		monthChoice.add(" Dec");
		monthChoice.setBounds(53,5,50,20);
		this.add(monthChoice);

		yearChoice=new Choice();
		// A current year Y gives the list Y-10 to Y+10, which is 21 entries.
		this.minYear=date.getYear()-10;
		this.maxYear=date.getYear()+10;

		for(int i=this.minYear;i<=this.maxYear;i++)yearChoice.add(String.valueOf(i));

		yearChoice.setBounds(109,5,50,20);
		this.add(yearChoice);

		this.titleCanvas=new TitleCanvas();
		// These setters dereference titleCanvas, so they must run after it is created; the same
		// holds for datesCanvas below.
		this.setTitleBackground(Color.green);
		this.setTitleForeground(Color.black);
		this.titleCanvas.setBounds(0,30,211,30);
		this.add(titleCanvas);
		this.datesCanvas=new DatesCanvas(this.thisDate);
		this.setWorkingDayColor(Color.yellow);
		this.setHolidayColor(Color.cyan);
		this.setSelectedDayColor(Color.red);
		this.datesCanvas.setBounds(0,60,211,181);
		this.add(datesCanvas);

		// AWT takes a visible amount of at least 1 and caps the value at maximum minus visible, so
		// the maximum is one past December of maxYear; for a 20-year span that is 12*20+12 = 252.
		this.scroll=new Scrollbar(Scrollbar.HORIZONTAL,value,0,0,12*(maxYear-minYear)+12);
		// A click in the trough moves by 12 positions, which is one whole year.
		this.scroll.setBlockIncrement(12);
		this.scroll.setBounds(0,244,211,16);
		this.add(scroll);
	
		
		monthChoice.addItemListener(this);
		yearChoice.addItemListener(this);
		scroll.addAdjustmentListener(this);

				// Listeners are attached before this call, but programmatic select and setValue
				// fire no AWT events, so it does not loop back into them.
				this.update(this.year,this.month,this.date);

		this.setSize(this.getPreferredSize());
				}
/**
 * Calls paint directly instead of clearing the background first; paint only draws a black border
 * at the preferred size.
 */
public void update(Graphics g)
{
paint(g);
}

public void paint(Graphics graphics){
Dimension preferredSize=this.getPreferredSize();
graphics.setColor(Color.black);
graphics.drawRect(0,0,preferredSize.width-1,preferredSize.height);
}

public void itemStateChanged(ItemEvent ise)
				{
				

				if(ise.getItemSelectable().equals(this.monthChoice))
				{
					this.month=monthChoice.getSelectedIndex();
					this.update(this.year,this.month,this.date);
					this.repaint();

				}

				if(ise.getItemSelectable().equals(this.yearChoice))
				{
					// The year is rebuilt from the list index, so with minYear M, index 5 gives
					// M+5.
					this.year=yearChoice.getSelectedIndex()+this.minYear;
					this.update(this.year,this.month,this.date);
				
				}




}




public void adjustmentValueChanged(AdjustmentEvent ae)
{
if(ae.getAdjustable().equals(this.scroll))
	{
	// The scroll value is split into years and months: value 27 gives minYear+2 and month index 3.
	this.year=ae.getValue()/12+this.minYear;
	this.month=ae.getValue()%12;
		this.update(this.year,this.month,this.date);
			}


				}
				
				
/**
 * year must lie within minYear..maxYear, because Choice.select throws IllegalArgumentException for
 * an index out of range.
 */
public void update(int year,int month,int date)
	{
	this.thisDate=new Date(year,month,date);
        // This is the inverse of adjustmentValueChanged: year minYear+2 with month 3 gives 2*12+3
        // = 27.
        this.value=(year-this.minYear)*12+month;
      this.monthChoice.select(month);
	this.yearChoice.select(year-this.minYear);

			this.scroll.setValue(this.value);
			// The flag is true only when year, month and day all equal selectedDate, as judged by
			// Date.equals.
			if(this.thisDate.equals(this.selectedDate))
			{
			this.datesCanvas.displayThisMonth(this.thisDate,true);
			}
			else
			{
			this.datesCanvas.displayThisMonth(this.thisDate,false);


			}

	}

	/**
	 * Does nothing when flag is false; otherwise it records the new selection before redrawing, so
	 * that the grid shows it as selected.
	 */
	public void update(int year,int month,int date,boolean flag)
	{

	if(flag==true)
	{
	this.selectedDate=new Date(year,month,date);
		
update(year,month,date);

	}
	}

	public void addCalendarEventListener(CalendarEventListener cel)
	{
	// The same listener may be added twice and will then be called twice; removeElement drops only
	// the first match.
	listeners.addElement(cel);


	}

	public void removeCalendarEventListener(CalendarEventListener cel)
	{
	listeners.removeElement(cel);
	}

	/**
	 * Toggles: the first call marks the day, a second call with an equal Date unmarks it.
	 */
	public void updateSpecialDays(Date date){
	if(specialDays.containsKey(date))
	{
	specialDays.remove(date);
	}
	else specialDays.put(date,new Boolean(true));
	}

	public boolean isSpecialDay(Date date)
	{
	return specialDays.containsKey(date);
	
	}

	public void fireCalendarEvent(Date date)
	{
	// The panel hides before the listeners run, and the grid is not redrawn here; triggerCalendar
	// redraws it when the panel is shown again.
	this.setVisible(false);
	
	this.year=date.getYear();
	this.month=date.getMonth();
	this.date=date.getDate();
	this.selectedDate=new Date(this.year,this.month,this.date);
	this.thisDate=new Date(this.year,this.month,this.date);

	CalendarEvent ce=new CalendarEvent(this,this.selectedDate);

	// Listeners run in the order they were added, on the caller's thread.
	for(int i=0;i<listeners.size();i++)
	{
	((CalendarEventListener)listeners.elementAt(i)).receiveDate(ce);
	
	}
	}

	public void triggerCalendar(CalendarEvent ce)
	{
	Date date=ce.getDate();
	this.year=date.getYear();
	this.month=date.getMonth();
	this.date=date.getDate();
	this.selectedDate=new Date(this.year,this.month,this.date);
	this.thisDate=new Date(this.year,this.month,this.date);
	// Redraws before the panel becomes visible; since selectedDate equals thisDate, the chosen day
	// is flagged.
	this.update(year,month,this.date);
	this.setVisible(true);
	}

	/**
	 * Writes position and span into the shared constraints object and registers them for comp;
	 * GridBagLayout keeps a copy, but fields not set here carry over between calls through c.
	 */
	void addc(GridBagLayout gbl,GridBagConstraints c,Component comp,
		int gridx,int gridy,int gridwidth,int gridheight)
	{
		
		c.gridx=gridx;
		c.gridy=gridy;
		c.gridwidth=gridwidth;
		c.gridheight=gridheight;
	
		gbl.setConstraints(comp,c);
		this.add(comp);
	}

			/**
			 * Declared last, yet initialized before the constructor body, like every field
			 * initializer.
			 */
			private PropertyChangeSupport changes=new PropertyChangeSupport(this);
}
