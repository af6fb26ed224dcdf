package app.events

/** An intent (user action) a view model handles. */
interface EventMarker
