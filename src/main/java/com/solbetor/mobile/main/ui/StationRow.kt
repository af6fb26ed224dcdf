/*
 * Defines the main screen as the presenter drives it: the presenter reads tags, the analytics
 * source and a context from it, and pushes activity starts, progress, bottom bar notifications,
 * refreshes, tag navigation and root quote opening back through it.
 */
package com.solbetor.mobile.main.ui

import android.content.Context
import android.content.Intent
import com.solbetor.mobile.common.entities.responses.BottomBarNotification
import com.solbetor.mobile.common.utils.MainTags
import unnamed.AnalyticsSource

/** The main screen as its presenter sees it. */
interface StationRow {
    fun getMainTags(): List<MainTags>
    fun getAnalyticsSource(): AnalyticsSource
    fun getActivityContext(): Context
    fun startActivity(intent: Intent)
    fun showBottomBarNotification(notification: BottomBarNotification)
    fun refreshDrawer()
    fun refreshContent()
    fun onInstantWinUpdated()
    fun navigateToTag(tag: String)
    fun showProgress(show: Boolean)
    fun openRootQuote(rootUrl: String)
}
