package unnamed

/** Invite friends' "learn how it works", with the program the member pays through. */
class LearnHowItWorksClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val payProgram: String) :
    DetailedAnalyticsEvent("Pay_Referral_LearnHowItWorks_Clicked", analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply { put("PayProgram", payProgram) }
}
