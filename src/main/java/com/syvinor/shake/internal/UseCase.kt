package com.syvinor.shake.internal

/** A use case run on the caller's thread; params may be left out. */
abstract class UseCase<P, R> {
    abstract fun execute(useCaseParams: P? = null): R
}
