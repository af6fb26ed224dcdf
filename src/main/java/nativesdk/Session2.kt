package nativesdk

/** The host's analytics session handed to `app.di8.ServiceModule` (bound as it is; nothing in the tree calls a member). */
interface Session2
