package app.events

/** A view state handed down to the UI. */
interface ViewStateCommon
