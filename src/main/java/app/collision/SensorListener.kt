package app.collision

/** Takes each converted sample of one sensor from the [SensorDataProcessor]. */
fun interface SensorListener<T> {
    operator fun invoke(sample: T)
}
