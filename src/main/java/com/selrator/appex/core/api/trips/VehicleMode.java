package com.selrator.appex.core.api.trips;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

public enum VehicleMode {
	AIRPLANE,
	AUTOMOBILE,
	BICYCLE,
	BOAT,
	BUS,
	MOTORCYCLE,
	TRAIN,
	OTHER,
	/**
	 * Declaration order fixes ordinal(). OTHER and UNKNOWN are distinct constants.
	 */
	UNKNOWN,
	;

	@NotNull
	public static a_2<VehicleMode> getEntries() {
		return $ENTRIES;
	}

	private static final a_2<VehicleMode> $ENTRIES = b_2.a(values());
}
