/*
 * Registers a lazily created ExceptionManagerImpl as the ExceptionManager singleton, using the
 * given coroutine scope or one resolved from Koin.
 */
package com.selrator.appex.core

import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchExceptionManagerModule(scope: CoroutineScope? = null) =
    module(createdAtStart = false) {
        single {
            ExceptionManagerImpl(scope ?: get())
        } bind ExceptionManager::class
    }
