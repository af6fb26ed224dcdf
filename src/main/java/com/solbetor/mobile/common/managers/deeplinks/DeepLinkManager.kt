/*
 * Observes the owner's lifecycle from construction and, on create, has the delegate build a deep
 * link intent from the launch intent's extras. A non-empty action is first stored as the
 * deep_link_uri extra, so the delegate sees it in the bundle. getDeepLinkIntent and
 * putDeepLinkOpenExtra reflect that intent only after onCreate has run, while hasDeepLink reads
 * the launch intent's extras directly.
 */
package com.solbetor.mobile.common.managers.deeplinks

import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.utils.StringUtils

class DeepLinkManager(
    private val launchIntent: Intent?,
    private val context: Context,
    private val deepLinkDelegate: DeepLinkDelegate,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    private var deepLinkIntent: Intent? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    // Lifecycle callback: builds the deep link intent from the launch intent's extras.
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // With no launch intent or no extras, the deep link intent stays null.
        launchIntent?.takeIf { it.extras != null }?.let { incomingIntent ->

            if (!StringUtils.isEmpty(incomingIntent.action)) {
                incomingIntent.putExtra(
                    "deep_link_uri", incomingIntent.action
                )
            }

            deepLinkIntent = deepLinkDelegate.createIntentForBundle(
                context, incomingIntent.extras
            )
        }
    }

    fun getDeepLinkIntent(): Intent? {
        return deepLinkIntent
    }

    fun putDeepLinkOpenExtra(intent: Intent) {
        val isDeepLinkOpen = deepLinkIntent != null
        intent.putExtra(
            "isDeepLinkOpen",
            isDeepLinkOpen
        )
    }

    fun hasDeepLink(): Boolean {
        val bundle = launchIntent?.extras
        // Returns true if the isDeepLinkOpen flag is set or deep_link_uri is present, and false
        // when there are no extras.
        return bundle?.getBoolean(
            "isDeepLinkOpen",
            false
        ) ?: false || (
            bundle?.containsKey(
                "deep_link_uri"
            ) ?: false
            )
    }
}
