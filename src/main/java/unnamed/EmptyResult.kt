package unnamed

/** The result of a click callback that gives none. */
object EmptyResult
