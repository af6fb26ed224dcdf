package com.solbetor.mobile.savings.manage.membership

/** What the manage-membership screen is asked to do once: open a page or screen, say something, close. */
sealed class MembershipEvent {
    class OpenUrl(val url: String) : MembershipEvent()
    class OpenDeepLink(val url: String) : MembershipEvent()
    class ShowError(val message: String?) : MembershipEvent()
    object ShowRestartedMessage : MembershipEvent()
    object EditCard : MembershipEvent()
    object AddCard : MembershipEvent()
    object Close : MembershipEvent()
    class ShowDialogAction(val title: String?, val info: String?, val url: String?) : MembershipEvent()
    object OpenMembershipOptions : MembershipEvent()
    object OpenPlanSelection : MembershipEvent()
}
