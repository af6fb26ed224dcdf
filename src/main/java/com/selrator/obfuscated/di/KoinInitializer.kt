package com.selrator.obfuscated.di

import com.selrator.appex.di.ArityKoin
import com.selrator.appex.di.ArityKoinNotStartedException
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Invoking this returns ArityKoin.initialized, so the check can be passed around as a plain
 * function value.
 */
object KoinInitializer : () -> Any? {
    override fun invoke(): Any? {
        return ArityKoin.initialized
    }

    /** Arity's own Koin container, kept apart from any Koin the host app starts. */
    private var application: KoinApplication? = null

    val initialized: Boolean
        @Synchronized get() = application != null

    val instance: KoinApplication
        @Synchronized get() = application ?: throw ArityKoinNotStartedException()

    /** Starts the container once; while it runs, the running one is returned. */
    @Synchronized
    fun start(executor: KoinApplication.() -> Unit): KoinApplication =
        application ?: koinApplication(executor).also { application = it }

    @Synchronized
    fun stop() {
        application?.close()
        application = null
    }
}
