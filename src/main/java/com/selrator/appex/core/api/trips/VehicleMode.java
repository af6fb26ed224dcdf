/*
 * Lists vehicle modes, with OTHER and UNKNOWN as separate constants; getEntries returns all nine
 * in declaration order.
 */
package com.selrator.appex.core.api.trips;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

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
	UNKNOWN,
	;

	@NotNull
	public static EnumEntries<VehicleMode> getEntries() {
		return $ENTRIES;
	}

	private static final EnumEntries<VehicleMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
