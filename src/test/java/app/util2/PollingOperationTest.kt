/*
 * Checks poll, which repeats an operation until its predicate holds or a timeout ends it, and
 * computeDelay, which gives a retry delay for each backoff strategy.
 */
package app.util2

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PollingOperationTest {
    @Test
    fun pollsUntilThePredicateHolds() = runBlocking {
        var calls = 0
        // The operation returns 1, 2, 3; poll stops at 3, returns it, and has called the operation
        // exactly three times.
        val result = poll(operation = { ++calls }, predicate = { it == 3 }, initialDelay = 1L)
        assertEquals(3, result)
        assertEquals(3, calls)
    }

    @Test(expected = TimeoutCancellationException::class)
    fun givesUpAfterTheTimeout(): Unit = runBlocking {
        // The predicate never holds, so the 100 ms timeout cancels the polling and runBlocking
        // rethrows the TimeoutCancellationException.
        poll(operation = { 0 }, predicate = { false }, initialDelay = 20L, timeout = 100L)
    }

    @Test
    fun exponentialBackoffStopsAtTheCeiling() {
        val strategy = BackoffStrategy.ExponentialWithCeiling(base = 2.0, ceiling = 5000L)
        // Worked example with a 1000 ms base: attempts 1 to 3 give 2000, 4000, then 8000 capped to
        // 5000; the linear strategy gives 3 × 1000 = 3000 for attempt 3.
        assertEquals(listOf(2000L, 4000L, 5000L), (1..3).map { computeDelay(it, 1000L, strategy) })
        assertEquals(3000L, computeDelay(3, 1000L, BackoffStrategy.Linear))
    }
}
