/*
 * SDK-wide state: incubate takes a Context and returns an ArityGlobal, and initialize takes a
 * provider and may return a null ArityApp.
 */
package com.selrator.appex

import android.content.Context
import com.selrator.appex.provider.ArityProvider

interface ArityGlobal {
    fun incubate(context: Context): ArityGlobal

    var isIncubated: Boolean

    var isInitialized: Boolean

    var instance: ArityApp?

    var provider: ArityProvider

    val context: Context

    fun initialize(provider: ArityProvider): ArityApp?

    fun reset()
}
