/*
 * Builds a Koin module providing the given RuntimeEnvironment as a single, or PRODUCTION when null
 * is passed.
 */
@file:JvmName("EnvironmentModuleKt")

package com.selrator.appex.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import org.koin.dsl.bind
import org.koin.dsl.module

fun environmentModule(environment: RuntimeEnvironment?) = module {
    single {
        environment ?: RuntimeEnvironment.PRODUCTION
    } bind RuntimeEnvironment::class
}
