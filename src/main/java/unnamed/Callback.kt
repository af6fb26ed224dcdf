package unnamed

/** A piece of work a view runs when asked (a click, a retry). */
typealias Callback<T> = () -> T
