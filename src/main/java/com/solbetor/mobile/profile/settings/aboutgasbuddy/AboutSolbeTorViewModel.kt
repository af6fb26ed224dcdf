package com.solbetor.mobile.profile.settings.aboutgasbuddy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solbetor.mobile.common.utils.AppUtils
import javax.inject.Inject

/**
 * The about screen's rows: the contest rules are shown where the contests run (the United States
 * and Canada), the do-not-sell row in the United States; each row asks the screen to open its page.
 */
class AboutSolbeTorViewModel @Inject constructor() {
    data class State(val contestRegulationVisible: Boolean?, val doNotSellVisible: Boolean?)

    private val country = AppUtils().currentCountry().twoCharCode
    val state: LiveData<State> = MutableLiveData(State(country == "US" || country == "CA", country == "US"))
    val events = MutableLiveData<AboutSolbeTorEvent>()

    fun openTerms() = send(AboutSolbeTorEvent.TermsOfService)
    fun openPrivacy() = send(AboutSolbeTorEvent.PrivacyPolicy)
    fun openContest() = send(AboutSolbeTorEvent.ContestRules)
    fun openOpenSource() = send(AboutSolbeTorEvent.OpenSource)
    /** The beta community is joined by e-mail to support. */
    fun joinBeta() = send(AboutSolbeTorEvent.SendEmail)
    fun share() = send(AboutSolbeTorEvent.Share)
    /** Rating opens the app's store page. */
    fun rateApp() = send(AboutSolbeTorEvent.IntentTarget)
    fun doNotSell() = send(AboutSolbeTorEvent.DataPrivacy)
    fun debug() = send(AboutSolbeTorEvent.DebugTools)

    private fun send(event: AboutSolbeTorEvent) {
        events.value = event
    }
}
