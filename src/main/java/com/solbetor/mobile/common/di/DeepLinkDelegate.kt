package com.solbetor.mobile.common.di

import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Turns a deep link into the intent of the screen it names (written by the start part, blocked on it). */
interface DeepLinkDelegate {
    fun getDeepLinkIntent(context: Context, url: String?): Intent?

    /** Whether the url opens a screen of the app. */
    fun isDeepLink(context: Context, url: String?) = getDeepLinkIntent(context, url) != null

    /** The intent for the deep link a launch carried under "deep_link_uri", or null without one. */
    fun createIntentForBundle(context: Context, bundle: Bundle?): Intent? =
        bundle?.getString("deep_link_uri")?.let { getDeepLinkIntent(context, it) }
}
