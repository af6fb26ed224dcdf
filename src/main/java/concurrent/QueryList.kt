/*
 * Builds copy-on-write lists, whose iterators see a snapshot while other threads modify the list,
 * and reads the current thread's id.
 */
package concurrent

import java.util.concurrent.CopyOnWriteArrayList
import query.Query

internal fun newQueryList(): MutableList<Query<*>> = CopyOnWriteArrayList()

internal fun <T> newList(): MutableList<T> = CopyOnWriteArrayList<T>()

internal fun currentThreadId(): Long = Thread.currentThread().id
