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
 * Must match the method names of CalendarEventListener.
 */
private String [] listenerMethodNames={"receiveDate"};
public BeanDescriptor getBeanDescriptor() {
	Class cls=this.loadClass("tisl.jeans.calendar.Calendar");
	BeanDescriptor bd=new BeanDescriptor(cls);
	bd.setDisplayName("Calendar");
	return bd;
}


/**
 * Each name needs get and set methods on Calendar, otherwise an IntrospectionException becomes an
 * Error here.
 */
public PropertyDescriptor [] getPropertyDescriptors(){
	try{
	// MinYear and MaxYear are checked but not exposed
	PropertyDescriptor minY=new PropertyDescriptor("MinYear",this.loadClass("tisl.jeans.calendar.Calendar"));
       PropertyDescriptor maxY=new PropertyDescriptor("MaxYear",this.loadClass("tisl.jeans.calendar.Calendar"));
          PropertyDescriptor DfltBackground=new PropertyDescriptor("DefaultBackground",this.loadClass("tisl.jeans.calendar.Calendar"));


          PropertyDescriptor titleFont=new PropertyDescriptor("TitleFont",this.loadClass("tisl.jeans.calendar.Calendar"));
          PropertyDescriptor titleForeground=new PropertyDescriptor("TitleForeground",this.loadClass("tisl.jeans.calendar.Calendar"));
          PropertyDescriptor titleBackground=new PropertyDescriptor("TitleBackground",this.loadClass("tisl.jeans.calendar.Calendar"));
          PropertyDescriptor workingDayColor=new PropertyDescriptor("WorkingDayColor",this.loadClass("tisl.jeans.calendar.Calendar"));
          PropertyDescriptor holidayColor=new PropertyDescriptor("HolidayColor",this.loadClass("tisl.jeans.calendar.Calendar"));
          PropertyDescriptor selectedDayColor=new PropertyDescriptor("SelectedDayColor",this.loadClass("tisl.jeans.calendar.Calendar"));
          PropertyDescriptor datesFont=new PropertyDescriptor("DatesFont",this.loadClass("tisl.jeans.calendar.Calendar"));


 return new PropertyDescriptor[]{titleFont,DfltBackground,titleForeground,titleBackground,workingDayColor,holidayColor,selectedDayColor,datesFont};


	}

	catch(IntrospectionException e)
	{
	throw new Error(e.toString());
	}

	}

	public EventSetDescriptor [] getEventSetDescriptors(){
		try{
			String eventName="dateReceived";
			// Classes are loaded once and cached in the static fields; the add and remove names
			// must match Calendar's methods.
			EventSetDescriptor date=new EventSetDescriptor(calendarClass==null?calendarClass=this.loadClass("tisl.jeans.calendar.Calendar"):calendarClass,eventName, calendarEventListenerClass==null?calendarEventListenerClass=this.loadClass("tisl.jeans.calendar.CalendarEventListener"):calendarEventListenerClass,
	listenerMethodNames,"addCalendarEventListener","removeCalendarEventListener");
	date.setDisplayName("ReturnDate");

	return new EventSetDescriptor []{date};


		}
		catch(IntrospectionException e)
		{
		throw new Error(e.toString());
		}



	  	  }

	  	  /**
	  	   * Exposes only triggerCalendar(CalendarEvent); if that signature changes, this throws an
	  	   * Error.
	  	   */
	  	  public MethodDescriptor [] getMethodDescriptors()
	  	  {
	  	  Class [] types={calendarEventClass==null?calendarEventClass=this.loadClass("tisl.jeans.calendar.CalendarEvent"):calendarEventClass};

	  	  Method m;
	  	  try{
	  	  m=(calendarClass==null?calendarClass=this.loadClass("tisl.jeans.calendar.Calendar"):calendarClass).getMethod("triggerCalendar",types);

	  	  }
 	 	  catch(Exception e)
	  	  {
	  	  throw new Error("Missing method:"+e);

	  	  }

 		  MethodDescriptor md[]=new MethodDescriptor[1];
	  	  md[0]=new MethodDescriptor(m);	
	  	  return md;

}
		

      	private static Class calendarClass,calendarEventListenerClass,calendarEventClass;

   /**
    * Converts a missing class into an unchecked NoClassDefFoundError so callers need no try block.
    */
   private static Class loadClass(String req_Class)
   {
   try{
  	return Class.forName(req_Class);
    }
    catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                }

     }

}
