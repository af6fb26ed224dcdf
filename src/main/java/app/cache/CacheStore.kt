package app.cache

/**
 * The framework's settings (the stores the SDK keeps its values in, such as the install id), under the name
 * `app.koin.CacheModuleList` binds them by.
 */
typealias CacheStore = settings.FrameworkSettings
