/*
 * Builds a Koin module that serves the given ArityConfig as a single, bound to its type.
 */
@file:JvmName("ArityConfigModuleKt")

package com.selrator.appex.di

import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchArityConfigModule(arityConfig: ArityConfig) = module {
    single { arityConfig  } bind ArityConfig::class
}
