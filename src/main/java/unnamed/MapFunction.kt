package unnamed

/** A value mapping (the live-data mapping function type). */
typealias MapFunction<I, O> = androidx.arch.core.util.Function<I, O>
