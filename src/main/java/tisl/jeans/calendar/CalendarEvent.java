/*
 * Event that carries a chosen Date, with the Calendar panel as its source.
 */
package tisl.jeans.calendar;

import java.awt.Component;
import java.util.EventObject;

public class CalendarEvent extends EventObject{
private Date date;
public CalendarEvent(Component component,Date date)
	{
	super(component);
	this.date=date;
	}
public Date getDate()
	{
	return date;
	}
}
