@file:JvmName("ModulesKt")

package com.selrator.appex.score

import com.selrator.appex.score.networking.convert.scoreConverterModule
import com.selrator.appex.score.networking.endpoint.fetchScoreEndpointModule
import com.selrator.appex.score.networking.fetchScoreRepoModule
import org.koin.core.module.Module

/**
 * This static lookup value will be used in our Score library to load all of the dependencies
 * needed to construct our [ArityScore] implementation.
 */
val scoreModules: List<Module> = listOf(
    scoreConverterModule,
    fetchScoreModule(),
    fetchScoreEndpointModule(),
    fetchScoreRepoModule()
)
