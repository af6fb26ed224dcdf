package com.selrator.appex.core.api.fuelefficiency;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * FuelScore enum provides different values for fuel score.
 */
public enum FuelScore {
	/**
	 * Declared order POOR to VERY_GOOD sets ordinal(), and UNKNOWN has ordinal 4.
	 */
	POOR,
	AVERAGE,
	GOOD,
	VERY_GOOD,
	UNKNOWN,
	;

	@NotNull
	public static a_2<FuelScore> getEntries() {
		return $ENTRIES;
	}

	private static final a_2<FuelScore> $ENTRIES = b_2.a(values());
}
