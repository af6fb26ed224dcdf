package app.util2

/** The device's wall clock, in milliseconds since the epoch (both names callers read it by). */
object SystemTimeProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun currentTimestamp(): Long = currentTimeMillis()
}
