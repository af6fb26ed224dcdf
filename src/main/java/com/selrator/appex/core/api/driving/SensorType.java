/*
 * Enumerates sensor sources; getEntries returns a list of all four constants, built once from
 * values() when the class initializes.
 */
package com.selrator.appex.core.api.driving;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SensorType {
	GPS,
    SYSTEM,
    ACCELEROMETER,
    UNKNOWN,
    ;

	@NotNull
	public static EnumEntries<SensorType> getEntries() {
		return $ENTRIES;
	}

	private static final EnumEntries<SensorType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
