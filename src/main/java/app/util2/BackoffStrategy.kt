/*
 * Selects how computeBackoff grows the delay between polls: fixed, linear in the attempt number,
 * or exponential, optionally capped.
 */
package app.util2

internal sealed class BackoffStrategy {

    data class Exponential(val base: Double) : BackoffStrategy()

    data class ExponentialWithCeiling(val base: Double, val ceiling: Long) : BackoffStrategy()

    data object Linear : BackoffStrategy()

    data object Constant : BackoffStrategy()

}
