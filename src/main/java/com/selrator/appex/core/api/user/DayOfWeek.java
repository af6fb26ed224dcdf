package com.selrator.appex.core.api.user;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * DayOfWeek enum provides the days of a week.
 */
public enum DayOfWeek {
	/**
	 * The week starts at SUNDAY, so SUNDAY has ordinal 0 and SATURDAY has ordinal 6.
	 */
	SUNDAY,
	MONDAY,
	TUESDAY,
	WEDNESDAY,
	THURSDAY,
	FRIDAY,
	SATURDAY;

	@NotNull
	public static a_2<DayOfWeek> getEntries() {
		return $ENTRIES;
	}

	private static final a_2<DayOfWeek> $ENTRIES = b_2.a(values());
}
