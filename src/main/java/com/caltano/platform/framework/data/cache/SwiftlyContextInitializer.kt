/*
 * At app startup, androidx.startup passes a context here. Its application context is stored in
 * app.analytics2.appContext and returned, and no other initializer must run first.
 */
package com.caltano.platform.framework.data.cache

import android.content.Context
import androidx.annotation.Keep
import androidx.startup.Initializer

@Keep
class SwiftlyContextInitializer : Initializer<Context> {
    override fun create(context: Context): Context {
        app.analytics2.appContext = context.applicationContext
        return context.applicationContext
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
