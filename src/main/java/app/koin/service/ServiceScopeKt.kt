package app.koin.service

import android.app.Service
import app.util4.describeIdentity
import app.util4.toClassRef
import org.koin.android.ext.android.getKoin
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.scope.Scope

/**
 * Get or create a scope for a service in order to host dependencies
 */
internal fun Service.getOrCreateScope(): Scope {
    // Checked first so a service without AndroidScopeComponent fails with this message before any
    // scope is created.
    check(this is AndroidScopeComponent) {
        "Service should implement AndroidScopeComponent"
    }
    val koin = getKoin()
    // The scope id is the service's identity, so repeated calls return the existing scope instead
    // of creating a second one.
    return koin.getScopeOrNull(describeIdentity())
        ?: koin.createScope(describeIdentity(), toClassRef(), this)
}

/**
 * Close a pre-existing dependency injection scope on a service when it's done with.
 */
internal fun Service.closeScope() = when(this) {
    is AndroidScopeComponent -> scope.close()
    else -> throw IllegalStateException("Service should implement AndroidScopeComponent")
}

// Delegates //

/**
 * Lazily create a scope for a service in order to host dependencies
 */
internal fun Service.scopeLazily(): Lazy<Scope> = lazy { getOrCreateScope() }
