package app.events

/** The arguments a view model is started with. */
interface Arguments2

/** The same contract under the name some callers import. */
typealias Arguments = Arguments2
