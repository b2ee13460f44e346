package com.zaldevo.base.time;

import java.io.Serializable;
import java.util.Date;

/***
 * A time stamp represents and instant, a moment int time expressed in a
 * calendar system.
 *
 */
public class TimeStamp implements Serializable {

	private Date	date;

	private TimeStamp(Date date) {
		this.date = date;
	}

	/**
	 * millis counts from the Unix epoch, as java.util.Date expects.
	 */
	public static TimeStamp fromMillis(long millis) {
		Date date = new Date();
		date.setTime(millis);
		return new TimeStamp(date);
	}

}
