package ecs.util;

import ecs.exceptions.IllegalTimeException;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Time of day: hour 0-23, minutes and seconds 0-59. Only the three-int constructor checks these
 * ranges.
 */
public class Time implements Serializable{
	private int hour;
	private int minutes;
	private int seconds;

	/**
	 * Construieste elementul Time cu ora sistemului.
	 */
	public Time () {
		Calendar c=Calendar.getInstance();
		// HOUR_OF_DAY gives the 24-hour value in the default time zone.
		hour=c.get(Calendar.HOUR_OF_DAY);
		minutes=c.get(Calendar.MINUTE);
		seconds=c.get(Calendar.SECOND);
	}
	
	public Time (Date d) {
		Calendar c=Calendar.getInstance();
		c.setTime(d);
		hour=c.get(Calendar.HOUR_OF_DAY);
		minutes=c.get(Calendar.MINUTE);
		seconds=c.get(Calendar.SECOND);
	}
	
	/**
	 * 
	 * @param hour
	 * @param minutes
	 * @param seconds
	 * @throws IllegalTimeException
	 */
	public Time (int hour, int minutes, int seconds)
	throws IllegalTimeException {
		checkTime(hour,minutes,seconds);
		this.hour=hour;
		this.minutes=minutes;
		this.seconds=seconds;
	}		

	
	public int getHour () {
		return hour;
	}
	
	public int getMinutes() {
		return minutes;
	}
	
	public int getSeconds() {
		return seconds;
	}
	
	/**
	 * Returneaza campurile Time n stringuri de format: hh:mm
	 * @return
	 */
	public String getShortTime() {
		// Relies on toString padding every field to two digits, so the first five characters are
		// hh:mm, e.g. "09:05:30" gives "09:05".
		String time=toString();
		return time.substring(0,5);
	}
	
	/**
	 * Compara doua obiecte de tip Time.
	 * @param meTime
	 * @return -1 - daca this e mai mica ca meTime; 0 - daca e egala; 1 - daca e mai mare
	 */
	public int compareTo (Time meTime) {
		// Fields are compared from most to least significant. The result is always -1, 0 or 1,
		// never a difference.
		if ((hour<meTime.hour)) {
			return -1;
		}
		if ((hour>meTime.hour))	{
			return 1;
		}
		//sunt egale deci trec la verificarea minutelor...
		if (minutes<meTime.minutes) {
			return -1;
		}
		if (minutes>meTime.minutes)	{
			return 1;
		}
		//sunt egale deci trec la verificarea secundelor...
		if (seconds<meTime.seconds) {
			return -1;
		}
		if (seconds>meTime.seconds) {
			return 1;
		}
		return 0;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Time)) {
			return false;
		}
		if ((hour==((Time)(o)).getHour())&&((minutes==((Time)(o)).getMinutes())&&(seconds==((Time)(o)).getSeconds()))) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return (hour * 60 + minutes) * 60 + seconds;
	}
	
	@Override
	public String toString() {
		String h,m,s;
		// Values below 10 get a leading zero, e.g. 7, 5, 30 gives "07:05:30".
		h=hour<10?"0"+hour:hour+"";
		m=minutes<10?"0"+minutes:minutes+"";
		s=seconds<10?"0"+seconds:seconds+"";
		return h+":"+m+":"+s;
	}
	
	/**
	 * 
	 * @param hour
	 * @param minutes
	 * @param seconds
	 * @throws IllegalTimeException
	 */
	private void checkTime (int hour, int minutes, int seconds)
	throws IllegalTimeException {
		// The negative check runs first, so (-1, 70, 0) reports negative fields, not the range
		// error.
		if ((hour<0)||(minutes<0)||(seconds<0)) {
			throw new IllegalTimeException("Time nu poate avea campuri negative !");
		}
		if (hour>23) {
			throw new IllegalTimeException("Ora nu poate depasi valoare 23 !");
		}
		if ((minutes>59)||(seconds>59))	{
			throw new IllegalTimeException("Minutele sau Secundele nu pot depasi valoarea 59 !");
		}
	}

}
