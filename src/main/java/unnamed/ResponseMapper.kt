package unnamed

/** Maps a response into what the caller keeps (RxJava 3's Function). */
typealias ResponseMapper<T, R> = io.reactivex.rxjava3.functions.Function<T, R>
