package com.solbetor.mobile.common.di

import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Turns a deep link into the intent of the screen it names. */
interface DeepLinkDelegate {
    fun getDeepLinkIntent(context: Context, url: String?): Intent?

    /** Whether the url opens a screen of the app. */
    fun isDeepLink(context: Context, url: String?) = getDeepLinkIntent(context, url) != null

    /** Starts the screen the url opens (in a new task: callers may be receivers); false when it opens none. */
    fun openUrl(context: Context, url: String?): Boolean =
        getDeepLinkIntent(context, url)?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); true } ?: false

    /** The intent for the deep link a launch carried under "deep_link_uri", or null without one. */
    fun createIntentForBundle(context: Context, bundle: Bundle?): Intent? =
        bundle?.getString("deep_link_uri")?.let { getDeepLinkIntent(context, it) }
}
