package flow

import failure.Failure
import outcome.Outcome

/**
 * Suspending call that takes an outcome and resumes with an outcome: the platform's error handler.
 * (Kotlin form of FlowCollector.java and FlowCollectorKt.java, whose suspend members Kotlin
 * callers can't reach.)
 */
interface FlowCollector {
    suspend fun <T> collect(result: Outcome<T, Failure>): Outcome<T, Failure>
}

/** Passes the outcome through the handler. */
suspend fun <T> Outcome<T, Failure>.collect(thiz: FlowCollector): Outcome<T, Failure> = thiz.collect(this)
