package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** A use case that suspends; params may be left out. */
abstract class UseCase2<P, R> {
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    abstract suspend fun execute(params: P? = null): R

    suspend operator fun invoke(params: P? = null): R = execute(params)
}
