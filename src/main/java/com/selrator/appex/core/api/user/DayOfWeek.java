/*
 * Lists the seven days starting at SUNDAY, so ordinal() gives 0 for SUNDAY and 6 for SATURDAY,
 * unlike java.time.DayOfWeek, which starts at Monday.
 */
package com.selrator.appex.core.api.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * DayOfWeek enum provides the days of a week.
 */
public enum DayOfWeek {
	SUNDAY,
	MONDAY,
	TUESDAY,
	WEDNESDAY,
	THURSDAY,
	FRIDAY,
	SATURDAY;

	@NotNull
	public static EnumEntries<DayOfWeek> getEntries() {
		return $ENTRIES;
	}

	private static final EnumEntries<DayOfWeek> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
