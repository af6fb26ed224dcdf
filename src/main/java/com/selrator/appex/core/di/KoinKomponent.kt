package com.selrator.appex.core.di

import org.koin.core.Koin
import org.koin.core.KoinComponent

/**
 * Guard against accessing [ArityKoinHolder]'s [Koin] instance until Arity has initialized and
 * [startArityKoin] is called.
 */
interface KoinKomponent : KoinComponent {
    @Throws(ArityKoinNotStartedException::class)
    override fun getKoin(): Koin {
        // All inherited get and inject calls go through here, so lookups before start throw
        // ArityKoinNotStartedException.
        if (ArityKoinHolder.isStarted()) {
            return ArityKoinHolder.context().koin
        } else {
            throw ArityKoinNotStartedException()
        }
    }
}
