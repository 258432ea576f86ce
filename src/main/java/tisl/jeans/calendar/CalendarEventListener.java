/*
 * Callback through which Calendar hands each chosen date to its listeners.
 */
package tisl.jeans.calendar;

import java.util.EventListener;

public interface CalendarEventListener extends EventListener{
public void receiveDate(CalendarEvent ce);
}
