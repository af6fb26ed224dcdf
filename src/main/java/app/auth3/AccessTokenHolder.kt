package app.auth3

import failure.Failure
import outcome.Outcome

/** Kotlin form of `AccessTokenHolder.java` (its suspend member): a value the host app hands the SDK, asked for when needed. */
interface AccessTokenHolder {
    /** The last value handed over, null before the first. */
    val value: String?

    /** Asks the host for the value and waits for it. */
    suspend fun fetchToken(): Outcome<String, Failure>
}
