/*
 * Koin module that supplies the default configuration provider.
 */
@file:JvmName("DefaultConfigurationProviderKt")

package com.selrator.sdk.config.default_

import com.selrator.sdk.config.ConfigurationProvider
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchDefaultConfigurationProvider() = module {

    // single keeps one instance per container, and bind lets it resolve as ConfigurationProvider.
    single { DefaultConfigurationProvider() } bind ConfigurationProvider::class
}
