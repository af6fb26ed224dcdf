/*
 * Gives a WorkManager request builder a random initial delay and returns the same builder for
 * chaining.
 */
package work

import androidx.work.WorkRequest
import java.util.concurrent.TimeUnit
import kotlin.random.Random

private val maxDelay: Int = TimeUnit.HOURS.toMillis(4L).toInt()

fun <B : WorkRequest.Builder<B, *>> B.applyRandomDelay(): B {
    val min = 1
    if (min > maxDelay) {
        throw IllegalArgumentException("min: " + min + " larger than max: " + maxDelay)
    } else {
        // nextInt(14,400,000) yields 0 to 14,399,999, and adding 1 gives a delay from 1 ms up to
        // four hours.
        val randomBackoff = Random.nextInt(maxDelay - min + 1) + min
        this.setInitialDelay(randomBackoff.toLong(), TimeUnit.MILLISECONDS)
        return this
    }
}
