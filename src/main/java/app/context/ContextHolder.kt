/*
 * Stores an Android Context and runs the registered startup initializers when one is set, so each
 * initializer runs whether it registers before or after that point.
 */
package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextHolder {
    @Volatile
    private var context: Context? = null
    /**
     * Removal and iteration go through this copy-on-write set without taking the lock.
     */
    private val listeners = CopyOnWriteArraySet<StartupInitializer>()

    @Synchronized
    fun addListener(listener: StartupInitializer) {
        // A listener added after the context is set is notified right away
        context?.let(listener::initialize)
        listeners.add(listener)
    }

    fun clearContext() {
        // Listeners stay registered after clearing, so a later setContext initializes each one
        // again.
        context = null
    }

    @Synchronized
    fun setContext(context: Context) {
        this.context = context
        listeners.forEach { listener ->
            listener.initialize(context)
        }
    }

    fun getContext(): Context? = context
    fun removeListener(listener: StartupInitializer) {
        listeners.remove(listener)
    }
}
