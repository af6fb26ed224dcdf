package unnamed

/** An RxJava 2 mapping function (the workers' results and error handlers). */
interface Mapper<T, R> : io.reactivex.functions.Function<T, R>
