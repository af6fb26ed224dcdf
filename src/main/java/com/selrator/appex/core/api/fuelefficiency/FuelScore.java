/*
 * Lists fuel score values from POOR through VERY_GOOD, followed by UNKNOWN; getEntries returns
 * them in that declaration order.
 */
package com.selrator.appex.core.api.fuelefficiency;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * FuelScore enum provides different values for fuel score.
 */
public enum FuelScore {
	POOR,
	AVERAGE,
	GOOD,
	VERY_GOOD,
	UNKNOWN,
	;

	@NotNull
	public static EnumEntries<FuelScore> getEntries() {
		return $ENTRIES;
	}

	private static final EnumEntries<FuelScore> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
