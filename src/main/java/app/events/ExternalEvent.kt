package app.events

/** What a view model sends out to the screen or router hosting it (navigation, results). */
interface ExternalEvent
