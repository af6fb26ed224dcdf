/*
 * Lists whether a trip was taken as driver or passenger, plus NOT_APPLICABLE and UNKNOWN;
 * getEntries returns all four in declaration order.
 */
package com.selrator.appex.core.api.trips;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * DriverPassengerMode enum provides driver / passenger mode as values.
 */
public enum DriverPassengerMode {
	DRIVER,
	PASSENGER,
	NOT_APPLICABLE,
	UNKNOWN
	;

	@NotNull
	public static EnumEntries<DriverPassengerMode> getEntries() {
		return $ENTRIES;
	}

	private static final EnumEntries<DriverPassengerMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
