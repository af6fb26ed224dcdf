package app.di

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolve a set of objects declared in Koin
 */
@Suppress("UNCHECKED_CAST")
fun <T> Scope.getSet(qualifier: Qualifier): MutableSet<T> {
    // The element type is erased, so a wrong T surfaces only when elements are used.
    return get(Set::class, qualifier, null) as MutableSet<T>
}

/**
 * Declare a set of objects in Koin
 */
fun <T> Module.declareSet(qualifier: Qualifier): KoinDefinition<Set<T>> = single<Set<T>>(qualifier) {
    // One shared mutable set per qualifier that keeps insertion order.
    LinkedHashSet<T>()
}
