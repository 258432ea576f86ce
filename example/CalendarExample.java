import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import tisl.jeans.calendar.Calendar;
import tisl.jeans.calendar.CalendarEvent;
import tisl.jeans.calendar.CalendarEventListener;
import tisl.jeans.calendar.Date;

/**
 * The host program's part: a Frame holding a Calendar, a listener that prints each date it receives
 * as yyyy-mm-dd, and a Button that opens the calendar again at the last date received.
 */
public class CalendarExample implements CalendarEventListener,ActionListener
{
	private Calendar calendar=new Calendar();
	private CalendarEvent last=new CalendarEvent(calendar,new Date());

	public static void main(String[] args)
	{
		Frame frame=new Frame("Calendar");
		CalendarExample example=new CalendarExample();
		Button open=new Button("Open calendar");
		example.calendar.addCalendarEventListener(example);
		open.addActionListener(example);
		frame.add(example.calendar,BorderLayout.CENTER);
		frame.add(open,BorderLayout.SOUTH);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
	}

	public void receiveDate(CalendarEvent ce)
	{
		last=ce;
		Date d=ce.getDate();
		System.out.printf("%04d-%02d-%02d%n",d.getYear(),d.getMonth()+1,d.getDate());
	}

	public void actionPerformed(ActionEvent e)
	{
		calendar.triggerCalendar(last);
	}
}
