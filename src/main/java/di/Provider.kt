package di

/** Builds a value when asked (a router's sub-router, looked up in the graph on each call). */
typealias Provider<T> = () -> T
