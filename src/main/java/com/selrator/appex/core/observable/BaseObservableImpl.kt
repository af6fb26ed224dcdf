/*
 * Keeps a set of listeners for subclasses and delivers events to them asynchronously. Register and
 * unregister change the set under its own monitor. Both notify overloads launch a coroutine on
 * scope that walks the snapshot returned by listeners, so listeners can be added or removed during
 * delivery without disturbing the loop. Exceptions from each listener are swallowed so one failing
 * listener does not stop the rest, and onComplete runs after the loop ends, even if it failed.
 */
package com.selrator.appex.core.observable

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.operators.Atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

abstract class BaseObservableImpl<ListenerType> : BaseObservable<ListenerType> {

    open val exceptionManager: ExceptionManager? = null

    /**
     * The default scope runs notify on the IO dispatcher, so listeners are called off the caller's
     * thread, and events from separate notify calls may interleave.
     */
    open val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    override fun registerListener(listener: ListenerType) {
        synchronized(listenerSet) {
            //remove the listener if already registered
            unregisterListener(listener)
            try {
                listenerSet.add(listener)
            } catch (_: Exception) {
            }
        }
    }

    override fun unregisterListener(listener: ListenerType) {
        synchronized(listenerSet) {
            try {
                if (listenerSet.isNotEmpty() && listenerSet.contains(listener)) {
                    listenerSet.remove(listener)
                }
            }catch (_: Exception){
            }
        }
    }

    /**
     * The delegate is only read, so every read returns the same set instance and all synchronized
     * blocks lock one monitor.
     */
    private val listenerSet: MutableSet<ListenerType> by Atomic(linkedSetOf<ListenerType>())

    fun notify(
        onComplete: () -> Unit = {},
        event: (ListenerType) -> Unit
    ) {
        // This returns at once; onComplete runs later inside the coroutine.
        scope.launch {
            try {
                val iterator = listeners
                if (iterator.isNotEmpty()) {
                    iterator.forEach { listener ->
                        try {
                            event(listener)
                        } catch (e: Exception) {}
                    }
                }
            } catch (e: Exception) {
            } finally {
                onComplete()
            }
        }
    }

    fun <T> notify(
        data: T,
        onComplete: () -> Unit = {},
        event: suspend (ListenerType, T) -> Unit
    ) {
        scope.launch {
            try {
                val iterator = listeners
                if (iterator.isNotEmpty()) {
                    iterator.forEach { listener ->
                        try {
                            // Because event can suspend, a listener that suspends delays every
                            // listener after it, since they run one at a time in this loop.
                            event(listener, data)
                        } catch (e: Exception) {}
                    }

                }
            } catch (e: Exception) {
            } finally {
                onComplete()
            }
        }
    }

    /**
     * A snapshot of the set taken under its lock, so it can be iterated while listeners change.
     */
    val listeners: Set<ListenerType>
        get() {
            return synchronized(listenerSet) {
                try {
                    listenerSet.toSet()
                } catch (e: Exception){
                    linkedSetOf<ListenerType>()
                }

            }
        }
}
