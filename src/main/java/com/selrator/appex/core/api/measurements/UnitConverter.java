package com.selrator.appex.core.api.measurements;

/**
 * Convert between measuring units for a specific class.
 *
 * @param <T> A class that can provide information about distances, speed, etc.
 */
public interface UnitConverter<T> {
	/**
	 * Takes a measurement instance that was measured in a metric system, and return the
	 * same measurement in imperial.
	 *
	 * @param source The item measured in a metric system.
	 * @return The item measured in an imperial system.
	 */
	T toImperial(T source);

	/**
	 * Takes a measurement instance that was measured in an imperial system, and return
	 * the same measurement in metric.
	 *
	 * @param source The item measured in an imperial system.
	 * @return The item measured in an metric system.
	 */
	T toMetric(T source);
}
