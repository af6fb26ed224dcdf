/*
 * Checks the app-wide Koin holder's lifecycle: reading it before any start throws
 * IllegalStateException, a start installs the given modules so their definitions resolve through
 * get(), and a second start throws Koin's already-started exception.
 */
package koin.bootstrap

import org.koin.core.module.Module
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.koin.core.error.KoinApplicationAlreadyStartedException
import org.koin.dsl.module

class KoinBootstrapTest {
    @Test
    fun startsOnceAndHandsOutTheContainer() {
        // This must come before the start, which leaves the holder started for the final
        // assertion.
        assertThrows(IllegalStateException::class.java) { KoinBootstrap.get() }
        val modules: List<Module> = listOf(module { single { "platform" } })
        KoinBootstrap.startKoin { modules(modules) }
        assertEquals("platform", KoinBootstrap.get().get<String>())
        assertThrows(KoinApplicationAlreadyStartedException::class.java) { KoinBootstrap.startKoin { } }
    }
}
