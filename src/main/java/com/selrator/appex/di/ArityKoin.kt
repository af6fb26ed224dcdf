package com.selrator.appex.di

import com.selrator.obfuscated.di.KoinInitializer
import org.koin.core.KoinApplication

/**
 * All state lives in KoinInitializer; these members only delegate, so start, stop and the getters
 * always refer to one container.
 */
object ArityKoin {

    /**
     * Provides a [KoinApplication] of Arity for a given executor
     * to create an [isolated Koin instance][KoinInitializer] from the main application Koin.
     *
     * Starting Arity's Koin initializes it, so the instance can be retrieved from anywhere while
     * providing dependencies to all components that require them.
     *
     * Arity's Koin can only be started once,
     * if an attempt to start Koin is made while it is already started, the existing instance is returned.
     *
     * @param executor which can provide a [Module] or a [List] of it to be loaded into Koin.
     * @return [KoinApplication] of Arity, already started and ready for use.
     */
    fun start(executor: KoinApplication.() -> Unit): KoinApplication {
        return KoinInitializer.start(executor)
    }

    /**
     * Provides the current [KoinApplication] of Arity.
     *
     * @return [KoinApplication] of Arity
     */
    val instance
        get() = KoinInitializer.instance

    /**
     * Indicates if Arity's Koin has been started or not.
     */
    val initialized
        get() = KoinInitializer.initialized

    /**
     * Provides a [KoinApplication] of Arity for a given executor
     * to create an [isolated Koin instance][KoinInitializer] from the main application Koin.
     *
     * Stops and starts Arity's Koin, so the instance can be retrieved from anywhere.
     *
     * Be aware that all dependencies of all Arity's SDK components registered in the Koin will be recreated
     * and once it is restarted all components will work with the new Koin container created on restart.
     *
     * Restarting Arity's Koin stops and starts its instance,
     * if Koin isn't started, Arity's Koin is started and its [KoinApplication] returned.
     *
     * @param executor which can provide a [Module] or a [List] of it to be loaded into Koin.
     * @return New [KoinApplication] of Arity, already started and ready for use.
     */
    fun restart(executor: KoinApplication.() -> Unit): KoinApplication {
        // Stopping first makes start build a new container and rerun the executor; start alone on
        // a running instance returns the old one.
        stop()
        return start(executor)
    }

    /**
     * Closes [the Koin isolate instance of Arity][KoinInitializer].
     *
     * Be aware that all dependencies of all Arity's SDK components registered in the Koin will be recreated
     * once it is started again and all components will work with the Koin container created on start.
     */
    fun stop() {
        KoinInitializer.stop()
    }
}
