package com.solbetor.mobile.common.di

import android.content.Context
import android.content.Intent
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.MainActivity
import javax.inject.Inject

class DefaultIntentDelegate @Inject constructor() : IntentDelegate {
    override fun getMainIntent(context: Context): Intent = Intent(context, MainActivity::class.java)

    override fun getSearchResultsIntent(context: Context, searchTerm: String) =
        getMainScreenIntent(context, MainTags.FIND_GAS).putExtra("extra_search_term", searchTerm)

    override fun getSearchIntent(context: Context) = getMainScreenIntent(context, MainTags.SEARCH)

    // The add-log screen belongs to the garage part; until it is in the build the shortcut opens the garage tab.
    override fun getAddLogIntent(context: Context) = getMainScreenIntent(context, MainTags.GARAGE)

    // Onboarding belongs to the onboarding part; until it is in the build these open the main screen.
    override fun getOnboardingIntent(context: Context) = getMainIntent(context)

    override fun getOnboardingIntentWithNextScreen(context: Context, nextScreen: Intent) = nextScreen

    override fun createWalletIntent(context: Context, clearTop: Boolean, fromEnrollment: Boolean) =
        getMainScreenIntent(context, MainTags.SAVINGS)

    private fun getMainScreenIntent(context: Context, tag: MainTags) =
        getMainIntent(context).putExtra("extra_screen_to_show", tag.tag)
}
