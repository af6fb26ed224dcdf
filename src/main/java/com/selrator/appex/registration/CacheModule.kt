package com.selrator.appex.registration

import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.CacheModule

/** The online and offline cache interceptors, named as the authorized client looks them up. */
internal fun fetchCacheModule(config: ArityConfig? = null): Module = module(false, CacheModule(null, config))
