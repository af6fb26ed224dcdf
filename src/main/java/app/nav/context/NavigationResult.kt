package app.nav.context

/** What a finished screen or flow hands back to the router that opened it. */
interface NavigationResult
