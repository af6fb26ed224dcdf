/*
 * Stores the application context in ContextHolder during androidx.startup initialization and
 * returns that same context.
 */
package com.caltano.platform.data.ads

import android.content.Context
import androidx.annotation.Keep
import androidx.startup.Initializer
import app.contextholder.ContextHolder

@Keep
class AndroidAdsContextInitializer : Initializer<Context> {
  override fun create(context: Context): Context {
    val appContext = context.applicationContext
    ContextHolder.setContext(appContext)
    return appContext
  }

  /**
   * Declares no prerequisite initializers.
   */
  override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
