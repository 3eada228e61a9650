package ecs.util;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Date of the day: day, month and year, shown as dd.MM.yyyy.
 */
public class Date implements Serializable{
	private int day;
	private int month;
	private int year;

	/**
	 * Builds the Date with the system's date.
	 */
	public Date () {
		Calendar c=Calendar.getInstance();
		day=c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0 (January).
		month=c.get(Calendar.MONTH)+1;
		year=c.get(Calendar.YEAR);
	}

	@Override
	public String toString() {
		String d,m;
		// Values below 10 get a leading zero, e.g. 5, 7, 2024 gives "05.07.2024".
		d=day<10?"0"+day:day+"";
		m=month<10?"0"+month:month+"";
		return d+"."+m+"."+year;
	}

}
