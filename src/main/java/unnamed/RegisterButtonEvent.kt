package unnamed

/** A tap on a "sign up" button of the older screens. */
class RegisterButtonEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Register_Button_Clicked", source, uiSource)
