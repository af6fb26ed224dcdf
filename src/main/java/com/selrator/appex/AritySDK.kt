package com.selrator.appex

import android.content.Context
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.driving.isDrivingEngineEnabled
import com.selrator.appex.provider.ArityProvider

/**
 * Global object to the Arity SDK.
 * Initializes the SDK by configuring an ArityProvider.
 * Provides a reference to ArityApp instance upon initialization.
 * Use the instance to get access to the project you initialized.
 *
 * @see ArityApp
 * @see ArityProvider
 *
 */
object AritySDK {
    /**
     * Returns the global instance of the ArityApp.
     *
     * @return [ArityApp]
     * @throws ArityNotInitializedException if no instance is available.
     */
    @JvmStatic
    @Throws(ArityNotInitializedException::class)
    fun arity(): ArityApp {
        // Any Exception raised while reading the instance, including the one thrown for a null
        // instance, is rewrapped, so callers only ever see ArityNotInitializedException.
        try {
            return global.instance ?: throw ArityNotInitializedException()
        } catch (e: Exception) {
            throw ArityNotInitializedException(cause = e)
        }
    }

    @JvmStatic
    fun isDrivingEngineRunning(): Boolean {
        return isDrivingEngineEnabled()
    }

    /**
     * Returns the initialization status of the Arity SDK.
     *
     * @return true if the ArityApp has been properly configured and fully initialized, false otherwise.
     */
    @JvmStatic
    fun isInitialized(): Boolean = global.isInitialized

    /**
     * Created on first access; every entry point in this object shares this one instance.
     */
    internal val global: ArityGlobal by lazy { ArityGlobalImpl() }

    val provider: ArityProvider get() = global.provider

    /**
     * Dispatches the context to the ArityGlobal instance.
     *
     * @param context Context used for incubation.
     * @return The ArityGlobal instance
     */
    fun incubate(context: Context): ArityGlobal = global.incubate(context)

    /**
     * onComplete runs only after reset has returned.
     */
    internal fun removeInstance(onComplete: () -> Unit = {}) {
        global.reset()
        onComplete()
    }

    @JvmStatic
    @Throws(ArityAlreadyInitializedException::class, ArityInitializationFailure::class)
    internal fun with(provider: ArityProvider): ArityApp {
        // initialize needs the Context handed over by incubate first; a null result from
        // initialize is also reported as ArityInitializationFailure.
        if (global.isIncubated) {
            return global.initialize(provider)
                ?: throw ArityInitializationFailure()
        }
        else throw ArityInitializationFailure(message = "Context was not provided to the Arity SDK")
    }
}
