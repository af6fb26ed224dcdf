package polling

import kotlinx.coroutines.delay

/**
 * Asks for the value until [proceedPredicate] accepts it, waiting [intervalMillis] between tries; the accepted value,
 * or null when [maxAttempts] tries gave none.
 */
suspend fun <T> poll(
    retrieveValue: suspend () -> T,
    proceedPredicate: (T) -> Boolean,
    maxAttempts: Int = 30,
    intervalMillis: Long = 2_000,
): T? {
    repeat(maxAttempts) { attempt ->
        val value = retrieveValue()
        if (proceedPredicate(value)) return value
        if (attempt < maxAttempts - 1) delay(intervalMillis)
    }
    return null
}
