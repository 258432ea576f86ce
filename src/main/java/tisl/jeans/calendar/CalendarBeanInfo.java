/*
 * Describes Calendar to JavaBeans introspection: a display name, eight properties for builder
 * tools, one event set built on CalendarEventListener, and triggerCalendar as the only listed
 * method. Each descriptor is made by reflective lookup, and any IntrospectionException is rethrown
 * as an Error.
 */
package tisl.jeans.calendar;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class CalendarBeanInfo extends SimpleBeanInfo {


/**
 * Must name the CalendarEventListener method, receiveDate, or the event set lookup fails.
 */
private String [] listenerMethodNames={"receiveDate"};
public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor bd=new BeanDescriptor(Calendar.class);
	bd.setDisplayName("Calendar");
	return bd;
}


/**
 * Each PropertyDescriptor finds its getter and setter by name, here for example getTitleFont and
 * setTitleFont, and throws IntrospectionException if either is absent.
 */
public PropertyDescriptor [] getPropertyDescriptors(){
	try{
	// MinYear and MaxYear are checked but not exposed
	PropertyDescriptor minY=new PropertyDescriptor("MinYear",Calendar.class);
       PropertyDescriptor maxY=new PropertyDescriptor("MaxYear",Calendar.class);
          PropertyDescriptor DfltBackground=new PropertyDescriptor("DefaultBackground",Calendar.class);


          PropertyDescriptor titleFont=new PropertyDescriptor("TitleFont",Calendar.class);
          PropertyDescriptor titleForeground=new PropertyDescriptor("TitleForeground",Calendar.class);
          PropertyDescriptor titleBackground=new PropertyDescriptor("TitleBackground",Calendar.class);
          PropertyDescriptor workingDayColor=new PropertyDescriptor("WorkingDayColor",Calendar.class);
          PropertyDescriptor holidayColor=new PropertyDescriptor("HolidayColor",Calendar.class);
          PropertyDescriptor selectedDayColor=new PropertyDescriptor("SelectedDayColor",Calendar.class);
          PropertyDescriptor datesFont=new PropertyDescriptor("DatesFont",Calendar.class);


 return new PropertyDescriptor[]{titleFont,DfltBackground,titleForeground,titleBackground,workingDayColor,holidayColor,selectedDayColor,datesFont};


	}

	catch(IntrospectionException e)
	{
	// BeanInfo methods declare no checked exceptions, so a descriptor that fails to resolve
	// surfaces as an Error during introspection.
	throw new Error(e.toString());
	}

	}

	public EventSetDescriptor [] getEventSetDescriptors(){
		try{
			String eventName="dateReceived";
			// The add and remove names must match Calendar's methods.
			EventSetDescriptor date=new EventSetDescriptor(Calendar.class,eventName, CalendarEventListener.class,
	listenerMethodNames,"addCalendarEventListener","removeCalendarEventListener");
	// Builder tools show this name in place of dateReceived.
	date.setDisplayName("ReturnDate");

	return new EventSetDescriptor []{date};


		}
		catch(IntrospectionException e)
		{
		throw new Error(e.toString());
		}



	  	  }

	  	  /**
	  	   * Lists only triggerCalendar(CalendarEvent), so tools offer it as the one method to
	  	   * connect other beans to.
	  	   */
	  	  public MethodDescriptor [] getMethodDescriptors()
	  	  {
	  	  Class [] types={CalendarEvent.class};

	  	  Method m;
	  	  try{
	  	  m=Calendar.class.getMethod("triggerCalendar",types);

	  	  }
 	 	  catch(Exception e)
	  	  {
	  	  // getMethod finds public methods only, so making triggerCalendar non-public would land
	  	  // here.
	  	  throw new Error("Missing method:"+e);

	  	  }

 		  MethodDescriptor md[]=new MethodDescriptor[1];
	  	  md[0]=new MethodDescriptor(m);	
	  	  return md;

}
		

}
