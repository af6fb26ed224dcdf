/*
 * Lists driving event severity values; getEntries exposes them as a list cached once from
 * values().
 */
package com.selrator.appex.core.api.fuelefficiency;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * DrivingEventSeverity  enum provides different values for severity of driving event.
 */
public enum DrivingEventSeverity {
	HARD,
	EXTREME,
	VERY_EXTREME,
	NOT_APPLICABLE,
	UNKNOWN,
	;

	@NotNull
	public static EnumEntries<DrivingEventSeverity> getEntries() {
		return $ENTRIES;
	}

	/**
	 * Enum constants are initialized before this field, so values() already holds every constant
	 * here.
	 */
	private static final EnumEntries<DrivingEventSeverity> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
