package sampling

/**
 * Keeps a sensor at its maximum rate: a sample (its sensor time, ns) is skipped, the call answering true, when it
 * comes less than [intervalNanos] after the last one kept.
 */
class SampleThrottle(private val intervalNanos: Float) {
    private var lastKept: Long? = null

    @Synchronized
    operator fun invoke(sensorTime: Long): Boolean {
        val last = lastKept
        if (last != null && sensorTime - last < intervalNanos) return true
        lastKept = sensorTime
        return false
    }
}
