/*
 * Replaces only the items matching predicate; size and order are kept.
 */
package app.util2

fun <T> List<T>.mapConditionally(predicate: (T) -> Boolean, transform: (T) -> T): List<T> =
    map { item -> if (predicate(item)) transform(item) else item }
