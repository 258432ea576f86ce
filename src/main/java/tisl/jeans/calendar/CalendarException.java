/*
 * Checked exception with no fields or constructors of its own.
 */
package tisl.jeans.calendar;

public class CalendarException extends Exception{
}
