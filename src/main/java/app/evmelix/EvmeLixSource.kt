package app.evmelix

/** The store's source over its repository; it declares no members of its own. */
interface EvmeLixSource
