package com.solbetor.mobile.common.di

import android.content.Context
import android.net.Uri
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.dynamicsurvey.DynamicSurveyActivity
import javax.inject.Inject

/**
 * The deep links of the main screen's tabs: the link's host names the tab (solbetor://findgas, solbetor://garage,
 * ...), solbetor://favorites the favourite stations, solbetor://profile the member's own profile (sign-in when signed out),
 * solbetor://survey/<id> that survey, solbetor://help the help screen, solbetor://login?claim=... (the login link the
 * identity service sends: claim, email, member, device, flow, requesting_device_id) the claim screen. Links of screens
 * whose parts are not in the build give null.
 */
class MainDeepLinkDelegate @Inject constructor(private val intentDelegate: IntentDelegate,
    private val dataManagerDelegate: com.solbetor.mobile.common.DataManagerDelegate) : DeepLinkDelegate {
    override fun getDeepLinkIntent(context: Context, url: String?): android.content.Intent? = url?.let { Uri.parse(it).host }?.let { host ->
        if (host.equals("favorites", true)) return intentDelegate.getSearchResultsIntent(context, "SEARCH_FAVORITES")
        if (host.equals("inbox", true)) return com.solbetor.mobile.profile.inbox.InboxListActivity.createIntent(context)
        if (host.equals("settings", true)) return com.solbetor.mobile.profile.settings.SettingsActivity.createIntent(context)
        if (host.equals("profile", true)) return if (dataManagerDelegate.isLoggedIn) intentDelegate.createProfileIntent(context, true, "")
            else intentDelegate.createLoginIntent(context, "", "", false, false)
        if (host.equals("help", true)) return android.content.Intent(context, gbis.gbandroid.activities.settings.HelpScreen::class.java)
        if (host.equals("login", true)) return Uri.parse(url).let {
            com.solbetor.mobile.authentication.login.claim.LoginClaimActivity.createIntent(context, it.getQueryParameter("claim"),
                it.getQueryParameter("email"), it.getQueryParameter("member"), it.getQueryParameter("device"),
                it.getQueryParameter("flow"), it.getQueryParameter("requesting_device_id"))
        }
        if (host.equals("survey", true)) return Uri.parse(url).lastPathSegment?.let { DynamicSurveyActivity.newIntent(context, it) }
        MainTags.values().firstOrNull { it.tag.equals(host, true) }
            ?.let { intentDelegate.getMainIntent(context).putExtra("extra_screen_to_show", it.tag) }
    }
}
