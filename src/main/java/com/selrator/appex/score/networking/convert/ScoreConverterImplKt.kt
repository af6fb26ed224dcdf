package com.selrator.appex.score.networking.convert

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module for DI declaration of [ScoreConverter].
 */
internal val scoreConverterModule = module {
    // One instance serves every ScoreConverter lookup, as the converter holds no state.
    single { ScoreConverterImpl() } bind ScoreConverter::class
}
