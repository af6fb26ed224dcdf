/*
 * Builds a Koin module holding one DrivingEngineImpl, exposed under the DrivingEngine type.
 */
@file:JvmName("DrivingEngineImplKt")

package com.selrator.appex.driving.dem

import android.content.Context

import com.selrator.appex.core.ExceptionManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Explicit arguments win; a null context falls back to Koin's androidContext(), and a null
 * ExceptionManager is resolved from the container.
 */
internal fun fetchDrivingEngineModule(
    context: Context? = null,
    exceptionManager: ExceptionManager? = null,
): Module {
    return module {
        // single gives every request in the container the same instance.
        single {
            DrivingEngineImpl(
                context = context ?: androidContext(),
                exceptionManager = exceptionManager ?: get(),
            )
        } bind DrivingEngine::class
    }
}
