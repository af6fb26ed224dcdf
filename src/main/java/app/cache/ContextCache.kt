package app.cache

import android.content.Context

/** The cache `app.koin.CacheModuleList` binds over the host's context (see [CacheStore]). */
class ContextCache(private val context: Context) : CacheStore
