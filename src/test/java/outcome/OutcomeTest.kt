/*
 * Checks Outcome's combinators on each side. flatMapSuspend runs its block only on Success,
 * flatMapError can turn a failure into a Success, and data, error, mapError, doOnError and
 * doOnSuccess act only on the side the value is on.
 */
package outcome

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OutcomeTest {
    @Test
    fun flatMapChainsSuccessAndStopsAtFailure() = runBlocking {
        val ok: Outcome<Int, String> = Outcome.Success(2)
        assertEquals(Outcome.Success(4), ok.flatMapSuspend { Outcome.Success(it * 2) })
        val bad: Outcome<Int, String> = Outcome.Failure("no")
        var called = false
        // The block would set called, so the false below proves it was skipped.
        assertEquals(Outcome.Failure("no"), bad.flatMapSuspend { called = true; Outcome.Success(it) })
        assertEquals(false, called)
        assertEquals(Outcome.Success(0), bad.flatMapError { Outcome.Success(0) })
    }

    @Test
    fun mapAndAccessorsFollowTheSide() = runBlocking {
        // Error is a failing case separate from Failure, and the accessors treat it as the error
        // side.
        val bad: Outcome<Int, String> = Outcome.Error("e")
        assertNull(bad.data)
        assertEquals("E", bad.mapError { it.uppercase() }.error)
        val seen = mutableListOf<String>()
        bad.doOnError { seen += it }.doOnSuccess { seen += "ok" }
        assertEquals(listOf("e"), seen)
        assertEquals(Outcome.Success("3"), Outcome.Success(3).map { it.toString() })
    }
}
