/*
 * Records one analytics event as four caller-supplied strings plus the time it was created.
 * Everything is fixed after construction, since there are no setters.
 */
package gbis.gbandroid.entities;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MemoryAnalyticsEventLogEntry {
	
	private String name;
	private String context;
	private String source;
	private String description;
	private String time;
	
	public MemoryAnalyticsEventLogEntry(String name, String context, String source, String description){
		this.name = name;
		this.context = context;
		this.source = source;
		this.description = description;
		
		// Stamps only the time of day, in the default locale's default time style, so entries from
		// different days cannot be told apart by this field.
		Calendar calendar = Calendar.getInstance();
		time = SimpleDateFormat.getTimeInstance().format(calendar.getTime());
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}
	
	public String getContext() {
		return context;
	}

	public String getSource() {
		return source;
	}

	public String getDescription() {
		return description;
	}
}
