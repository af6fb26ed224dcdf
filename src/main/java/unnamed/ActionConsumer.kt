package unnamed

/** Takes each value of a stream (RxJava 3's Consumer). */
typealias ActionConsumer<T> = io.reactivex.rxjava3.functions.Consumer<T>
