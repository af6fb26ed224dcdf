/*
 * Registers a single shared UserConverterImpl under UserConverter in a Koin module, using the
 * given ReverseGeocoder or else resolving one from Koin.
 */
package com.selrator.appex.intel.user.networking.convert

import com.selrator.appex.core.api.geocode.ReverseGeocoder

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchUserConverterModule(reverseGeocoder: ReverseGeocoder? = null): Module = module {
    single {
        UserConverterImpl(
            reverseGeocoder ?: get()
        )
    }.bind(UserConverter::class)
}
