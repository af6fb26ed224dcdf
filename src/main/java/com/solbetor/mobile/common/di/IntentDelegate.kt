package com.solbetor.mobile.common.di

import android.content.Context
import android.content.Intent

/** Builds the intents that open the app's screens. */
interface IntentDelegate {
    fun getMainIntent(context: Context): Intent
}
