/*
 * Records one screen name with the time of day it was logged, formatted in the default locale's
 * time style when the entry is constructed.
 */
package gbis.gbandroid.entities;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MemoryAnalyticsScreenLogEntry {
	
	private String screen;
	private String time;
	
	public MemoryAnalyticsScreenLogEntry(String screen){
		this.screen = screen;
		Calendar calendar = Calendar.getInstance();
		time = SimpleDateFormat.getTimeInstance().format(calendar.getTime());
	}

	public String getScreen() {
		return screen;
	}

	public String getTime() {
		return time;
	}
}
