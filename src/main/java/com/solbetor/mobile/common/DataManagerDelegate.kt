package com.solbetor.mobile.common

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's stored settings and state. Written by the start part (issue 3) with only the members init and the
 * main screen use; the shared part's holder replaces it.
 */
@Singleton
open class DataManagerDelegate @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("data_manager", Context.MODE_PRIVATE)
    private var production = prefs.getBoolean(PRODUCTION, true)

    /** The web-service hosts from the last init web service answer; none before the first. */
    val hostRecords: List<String> get() = prefs.getStringSet(HOST_RECORDS, emptySet())!!.sorted()

    var country: String?
        get() = prefs.getString(COUNTRY, null)
        set(value) = prefs.edit().putString(COUNTRY, value).apply()

    fun isProduction() = production

    fun isProduction(production: Boolean) {
        this.production = production
    }

    fun commitEnvironment() = prefs.edit().putBoolean(PRODUCTION, production).commit()

    fun shouldShowOnboarding() = prefs.getBoolean(SHOW_ONBOARDING, false)

    fun canShowFavorites() = prefs.getBoolean(SIGNED_IN, false)

    private companion object {
        const val PRODUCTION = "production"
        const val HOST_RECORDS = "host_records"
        const val COUNTRY = "country"
        const val SHOW_ONBOARDING = "show_onboarding"
        const val SIGNED_IN = "signed_in"
    }
}
