package app.util2

import kotlin.math.pow
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

internal fun computeDelay(attempt: Int, baseDelay: Long, strategy: BackoffStrategy): Long =
    computeBackoff(attempt, baseDelay, strategy)

private fun computeBackoff(attempt: Int, baseDelay: Long, strategy: BackoffStrategy): Long =
    when (strategy) {
        BackoffStrategy.Constant -> baseDelay
        BackoffStrategy.Linear -> baseDelay * attempt
        is BackoffStrategy.Exponential -> (baseDelay * strategy.base.pow(attempt)).toLong()
        is BackoffStrategy.ExponentialWithCeiling -> {
            val value = (baseDelay * strategy.base.pow(attempt)).toLong()
            // The cap is applied after scaling. With base 2, baseDelay 1000 and ceiling 5000,
            // attempts give 2000, 4000, then 5000.
            if (value > strategy.ceiling) {
                strategy.ceiling
            } else {
                value
            }
        }
    }

/**
 * Will poll a given operation until a [predicate] is true. You can also define how the [poll]
 * will back off with each retry by setting a [BackoffStrategy] on retry. With [Constant][BackoffStrategy.Constant],
 * the [poll] will delay by the rate of [initialDelay] unless changed. Otherwise, the following backoff strategies
 * will increase the back-off duration based on their respective logic
 *
 * The [poll] will eventually timeout based on the [timeout] request. Once this is exceeded, the [poll]
 * will throw a [TimeoutCancellationException]
 *
 * @param [operation] the operation we will run to poll
 * @param [predicate] the predicate to evaluate against the returned type [T]. When [predicate] is true,
 * the [poll] will return [T]
 * @param [strategy] the backoff strategy to use, defaulted to constant
 * @param [initialDelay] the initial duration to delay by default or the base backoff
 * @param [timeout] the timeout for the polling before throwing a [TimeoutCancellationException]
 *
 * @return [T]
 */
internal suspend fun <T> poll(
    operation: suspend () -> T,
    predicate: (T) -> Boolean,
    strategy: BackoffStrategy = BackoffStrategy.Constant,
    initialDelay: Long = 1000L,
    timeout: Long = 10000L,
): T {
    // The timeout covers every operation call and every delay. When it runs out,
    // TimeoutCancellationException is thrown.
    return withTimeout(timeMillis = timeout) {
        var attempt = 0
        var result = operation()

        while (!predicate(result)) {
            // Counting starts at 1 so the first Linear delay equals initialDelay, not zero.
            attempt++
            val delayTime = computeDelay(attempt, initialDelay, strategy)
            delay(delayTime)
            result = operation()
        }

        result
    }
}
