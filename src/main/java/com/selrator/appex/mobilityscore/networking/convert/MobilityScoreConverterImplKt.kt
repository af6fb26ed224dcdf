/*
 * Provides a Koin module that registers one shared MobilityScoreConverterImpl, resolvable as
 * MobilityScoreConverter.
 */
package com.selrator.appex.mobilityscore.networking.convert

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchMobilityScoreConverterModule(): Module {
    return module {
        single { MobilityScoreConverterImpl() } bind MobilityScoreConverter::class
    }
}
