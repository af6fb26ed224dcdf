package app.events

/** Builds a view model's initial model state. */
fun interface ModelStateFactory<T> {
    fun create(): T
}
