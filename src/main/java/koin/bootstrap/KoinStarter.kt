package koin.bootstrap

import org.koin.core.Koin
import org.koin.core.KoinApplication

/** Starts the one Koin application of the process and hands out its container. */
interface KoinStarter {
    fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication

    fun get(): Koin
}
