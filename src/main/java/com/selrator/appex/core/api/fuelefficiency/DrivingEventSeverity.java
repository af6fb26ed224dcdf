package com.selrator.appex.core.api.fuelefficiency;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * DrivingEventSeverity  enum provides different values for severity of driving event.
 */
public enum DrivingEventSeverity {
	/**
	 * Declaration order fixes ordinal() and the order of values() and getEntries().
	 */
	HARD,
	EXTREME,
	VERY_EXTREME,
	NOT_APPLICABLE,
	UNKNOWN,
	;

	@NotNull
	public static a_2<DrivingEventSeverity> getEntries() {
		return $ENTRIES;
	}

	private static final a_2<DrivingEventSeverity> $ENTRIES = b_2.a(values());
}
