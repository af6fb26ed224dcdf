/*
 * Builds a Koin module providing a single Killswitch built from the given ConfigurationProvider,
 * or from one resolved through Koin when null.
 */
@file:JvmName("KillSwitchModuleKt")

package com.selrator.appex.di

import com.selrator.appex.core.api.common.Killswitch
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchKillswitchModule(provider: ConfigurationProvider? = null) = module {
    single {
        Killswitch(provider ?: get())
    } bind Killswitch::class
}
