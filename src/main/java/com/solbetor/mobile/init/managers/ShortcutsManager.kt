/*
 * On lifecycle create, turns the launch intent's extras into an intent to forward. A non-empty
 * search term opens search results; otherwise a shortcut key selects the search, add-log or
 * favorites screen. Callers read the result with getShortcutIntent once onCreate has run.
 */
package com.solbetor.mobile.init.managers

import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.di.IntentDelegate

class ShortcutsManager(
    private val context: Context,
    private val intentDelegate: IntentDelegate,
    private val launchIntent: Intent?,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {
    private var shortcutIntent: Intent? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // When both extras are present, the search term takes precedence and the shortcut key is
        // never read.
        launchIntent?.extras?.also {
            if (launchIntent.extras!!.containsKey(INTENT_EXTRA_SEARCH_TERM)) {
                launchIntent.extras?.getString(INTENT_EXTRA_SEARCH_TERM, "")?.let {
                    // An empty search term leaves the shortcut intent null.
                    if (it.isNotEmpty()) {
                        shortcutIntent = intentDelegate.getSearchResultsIntent(context, it)
                    }
                }
            } else {
                launchIntent.extras!!.getString(SHORTCUT_KEY)?.let {
                    // Unrecognised shortcut values match no branch, so the intent stays null.
                    when (it) {
                        SHORTCUT_URL_SEARCH -> shortcutIntent = intentDelegate.getSearchIntent(context)
                        SHORTCUT_URL_ADD_LOG -> shortcutIntent = intentDelegate.getAddLogIntent(context)
                        SHORTCUT_URL_FAVORITES -> shortcutIntent = intentDelegate.getSearchResultsIntent(
                            context,
                            "SEARCH_FAVORITES"
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns null before onCreate runs, or when no extra produced an intent.
     */
    fun getShortcutIntent(): Intent? = shortcutIntent
}

private const val INTENT_EXTRA_SEARCH_TERM = "extra_search_term"

private const val SHORTCUT_KEY = "shortcut_key"

private const val SHORTCUT_URL_ADD_LOG = "solbetor://garage/logs/add"

private const val SHORTCUT_URL_SEARCH = "solbetor://search"

private const val SHORTCUT_URL_FAVORITES = "solbetor://favorites"
