package app.nav.context

/** A navigation context (a tab or flow) the app can switch to; used as a key. */
interface NavigationConfig
