package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager
import java.util.Locale
import java.util.UUID

/** The engine's shared helpers. */
object CommonUtils {
    /** The device id the engine was started with (kept in its data store). */
    @JvmStatic
    fun getDeviceId(): String = EngineDataStore.getDeviceId(CoreEngineManager.getContext())

    /** The country of [locale], or of the device's current locale (the form the remote configuration's geoLock lists). */
    @JvmStatic
    fun getCurrentLocale(context: Context, locale: Locale?): String =
        (locale ?: context.resources.configuration.locales[0]).country

    /** The engine may start unless the remote configuration has disabled it or locks out the device's locale. */
    /** A new id, for an event. */
    @JvmStatic
    fun getRandomUUID(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun isEngineStartAllowed(context: Context): Boolean = !EngineStatus.isEngineDisabled() && EngineStatus.isCurrentLocaleAllowed(context)
}
