package com.selrator.appex.core.di

import org.koin.core.Koin
import org.koin.core.KoinApplication

/** Starts Arity's [Koin] instance, configured by [executor]. */
fun startArityKoin(executor: KoinApplication.() -> Unit): KoinApplication =
    ArityKoinHolder.start(executor)

/** Restarts Arity's [Koin] instance, configured by [executor]. */
fun restartArityKoin(executor: KoinApplication.() -> Unit): KoinApplication =
    ArityKoinHolder.restart(executor)

fun stopArityKoin() {
    ArityKoinHolder.stop()
}

/**
 * KoinKomponent checks this same holder state and throws ArityKoinNotStartedException when it is
 * false.
 */
val isArityKoinStarted: Boolean get() = ArityKoinHolder.isStarted()
