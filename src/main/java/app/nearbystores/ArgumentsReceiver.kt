package app.nearbystores

/** A view model taking its arguments when it is attached. */
interface ArgumentsReceiver<T> {
    fun setArguments(args: T) = Unit
}
