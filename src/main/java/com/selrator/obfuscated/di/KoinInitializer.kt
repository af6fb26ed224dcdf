package com.selrator.obfuscated.di

import com.selrator.appex.di.ArityKoin

/**
 * Invoking this returns ArityKoin.initialized, so the check can be passed around as a plain
 * function value.
 */
object KoinInitializer : () -> Any? {
    override fun invoke(): Any? {
        return ArityKoin.initialized
    }
}
