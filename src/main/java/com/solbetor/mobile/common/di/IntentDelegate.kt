package com.solbetor.mobile.common.di

import android.content.Context
import android.content.Intent

/** Builds the intents that open the app's screens. */
interface IntentDelegate {
    fun getMainIntent(context: Context): Intent

    /** The main screen on its find-gas tab, searching [searchTerm]. */
    fun getSearchResultsIntent(context: Context, searchTerm: String): Intent

    fun getSearchIntent(context: Context): Intent

    fun getAddLogIntent(context: Context): Intent

    fun getOnboardingIntent(context: Context): Intent

    /** Onboarding, then [nextScreen]. */
    fun getOnboardingIntentWithNextScreen(context: Context, nextScreen: Intent): Intent

    /** The wallet (the main screen's savings tab); the flags are the callers' and change nothing yet. */
    fun createWalletIntent(context: Context, clearTop: Boolean = false, fromEnrollment: Boolean = false): Intent
}
