package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse

/**
 * Each query returns a score, may return null, or throws MobilityScoreException. The exception's
 * cause defaults to a new Throwable, so a cause is always present.
 */
interface MobilityScoreRepository {

	/**
	 * Queries the mobility score for the specified date.
	 */
	@Throws(MobilityScoreRepository.MobilityScoreException::class)
	suspend fun queryMobilityScore(
		date: Long,
	): DailyDriverPulse?

	/**
	 * Queries the mobility score for the specified range of dates
	 */
	@Throws(MobilityScoreRepository.MobilityScoreException::class)
	suspend fun queryMobilityScore(
		startDate: Long,
		endDate: Long,
	): DailyDriverPulse?

	/**
	 * Queries the mobility score for a given trip.
	 */
	@Throws(MobilityScoreRepository.MobilityScoreException::class)
	suspend fun queryMobilityScore(
		tripId: String
	): DailyDriverPulse?

	/**
	 * MobilityScoreException
	 *
	 * Exception thrown when a Mobility Score API fails.
	 */
	class MobilityScoreException(
		message: String,
		stack: Throwable = Throwable(),
	) : Exception(message, stack)

}
