package com.selrator.appex.core.extension

import java.util.concurrent.TimeoutException

/**
 *  Use with caution!
 *
 *  Blocks the current thread until the specified criteria are met accepting a max wait
 *  time to avoid spinning too long.
 *
 * @param sleepMillis duration to wait in between checks
 * @param maxChecks max number of times to check for the criteria before timing out
 * @param criteria callback with criteria to check for
 *
 * @throws TimeoutException when the criteria are still unmet after maxChecks checks.
 */
@Throws(TimeoutException::class)
fun waitUntil(sleepMillis: Long = 1000, maxChecks: Int = 30, criteria: () -> Boolean) {
    var checkCount = 0
    // Criteria is checked before each sleep, so a criteria already met returns without sleeping.
    while (checkCount <= maxChecks && criteria().not()) {
        checkCount++
        Thread.sleep(sleepMillis)
    }

    // The counter alone signals timeout; a negative maxChecks throws without evaluating criteria.
    if (checkCount > maxChecks) {
        throw TimeoutException("waitUntil timed out")
    }
}
