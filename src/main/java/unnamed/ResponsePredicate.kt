package unnamed

/** Keeps the responses that pass (RxJava 3's Predicate). */
fun interface ResponsePredicate<T : Any> : io.reactivex.rxjava3.functions.Predicate<T>
