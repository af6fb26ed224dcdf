package com.selrator.appex.core.api.driving;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

public enum SensorType {
	GPS,
    SYSTEM,
    ACCELEROMETER,
    UNKNOWN,
    ;

	@NotNull
	public static a_2<SensorType> getEntries() {
		return $ENTRIES;
	}

	/**
	 * Built once from values() when the class loads; getEntries returns that same object.
	 */
	private static final a_2<SensorType> $ENTRIES = b_2.a(values());
}
