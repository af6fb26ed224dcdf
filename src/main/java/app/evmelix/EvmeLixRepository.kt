package app.evmelix

/** The store's repository; it declares no members of its own. */
interface EvmeLixRepository
