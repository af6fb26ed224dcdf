/*
 * Gives each trip rejection reason a fixed string code read through getReasonCode; the codes are
 * not sequential and do not follow declaration order, so ordinal() cannot stand in for them, and
 * they compare as strings, with equals.
 */
package com.selrator.appex.core.api.trips;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * TripRejectionReason enum provides Trip rejection reason values.
 */
public enum TripRejectionReason {
	AIRPLANE("15"),
	BICYCLE("13"),
	BOAT("14"),
	BUS("12"),
	DRIVING("0"),
	MOTORCYCLE("2"),
	PASSENGER("3"),
	TRAIN("11"),
	OTHER("16");

	@NotNull
	private final String reasonCode;

	TripRejectionReason(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	@NotNull
	public final String getReasonCode() {
		return this.reasonCode;
	}

	@NotNull
	public static EnumEntries<TripRejectionReason> getEntries() {
		return $ENTRIES;
	}

	private static final EnumEntries<TripRejectionReason> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
