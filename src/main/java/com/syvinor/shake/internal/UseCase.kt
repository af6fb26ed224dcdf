package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** A use case run on the caller's thread; params may be left out. Background work goes in [scope]. */
abstract class UseCase<P, R> {
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    abstract fun execute(useCaseParams: P? = null): R

    operator fun invoke(params: P? = null): R = execute(params)
}
