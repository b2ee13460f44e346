/*
 * Holds the hour, minute and second split that Duration.computeParts derives, with a
 * back-reference to that Duration.
 */
package com.zaldevo.base.time;

import java.io.Serializable;

class DurationParts implements Serializable {

	int				hours;
	int				minutes;
	int				seconds;

	final Duration	owner;

	public DurationParts(Duration owner, int hours,
			int minutes, int seconds) {
		this.owner = owner;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

}
