package com.solbetor.ui

import android.app.Activity
import android.content.Intent

/** Where a screen sends the intent of a navigation it asks for (a share's chooser, ...). */
fun interface NavigationTarget {
    fun navigate(activity: Activity, intent: Intent)
}
