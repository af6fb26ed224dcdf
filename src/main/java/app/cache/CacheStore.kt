package app.cache

/** The SDK's cache, as `app.koin.CacheModuleList` binds it; nothing in the SDK reads from it. */
interface CacheStore
