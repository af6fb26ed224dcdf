package com.selrator.appex.core.api.driving;

import com.selrator.appex.core.api.measurements.DistanceConverter;
import com.selrator.appex.core.api.measurements.SpeedConverter;
import com.selrator.appex.core.api.measurements.TimeConverter;

import org.jetbrains.annotations.NotNull;

/**
 * Driving Engine Config Interface providing access to the values which are used to configure the Driving Engine
 */
public interface DrivingEngineConfig {
	/**
	 * The speed limit.
	 */
	@NotNull SpeedConverter getSpeedLimit();

	/**
	 * The minimum speed.
	 */
	@NotNull SpeedConverter getMinSpeed();

	/**
	 * The maximum speed.
	 */
	@NotNull SpeedConverter getMaxSpeed();

	/**
	 * The minimum distance for a trip.
	 */
	@NotNull DistanceConverter getMinTripDistance();

	/**
	 * The maximum distance for a trip.
	 */
	@NotNull DistanceConverter getMaxTripDistance();


	/**
	 * The minimum duration for a trip.
	 */
	@NotNull TimeConverter getMinTripDuration();

	/**
	 * The maximum duration for a trip.
	 */
	@NotNull TimeConverter getMaxTripDuration();

	/**
	 * The speed at which a trip is considered stopped.
	 */
	@NotNull SpeedConverter getTripStopSpeed();

	/**
	 * Delay after a trip stops.
	 */
	@NotNull TimeConverter getTripStopDelayDuration();

	/**
	 * The time window for the minimum speed.
	 */
	@NotNull TimeConverter getMinSpeedWindow();

	/**
	 * Minimum battery level when the device is unplugged.
	 */
	int getMinBatteryLevelUnplugged();

	/**
	 * Minimum battery level while the device is charging.
	 */
	int getMinBatteryLevelWhileCharging();
}
