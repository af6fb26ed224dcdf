package com.selrator.appex.core.api.trips;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * DriverPassengerMode enum provides driver / passenger mode as values.
 */
public enum DriverPassengerMode {
	DRIVER,
	PASSENGER,
	/**
	 * NOT_APPLICABLE and UNKNOWN are separate constants, with ordinals 2 and 3.
	 */
	NOT_APPLICABLE,
	UNKNOWN
	;

	@NotNull
	public static a_2<DriverPassengerMode> getEntries() {
		return $ENTRIES;
	}

	private static final a_2<DriverPassengerMode> $ENTRIES = b_2.a(values());
}
