/*
 * Lists the about screen's targets as singleton objects, so the screen can branch on them
 * exhaustively with when; AboutSolbeTorViewModel posts them one at a time through its events
 * LiveData.
 */
package com.solbetor.mobile.profile.settings.aboutgasbuddy

/** What the about screen is asked to open. */
sealed class AboutSolbeTorEvent {
    object Close : AboutSolbeTorEvent()
    object TermsOfService : AboutSolbeTorEvent()
    object PrivacyPolicy : AboutSolbeTorEvent()
    object ContestRules : AboutSolbeTorEvent()
    object OpenSource : AboutSolbeTorEvent()
    object SendFeedback : AboutSolbeTorEvent()
    object Share : AboutSolbeTorEvent()
    object DataPrivacy : AboutSolbeTorEvent()
    object SendEmail : AboutSolbeTorEvent()
    object IntentTarget : AboutSolbeTorEvent()
    object DebugTools : AboutSolbeTorEvent()
}
