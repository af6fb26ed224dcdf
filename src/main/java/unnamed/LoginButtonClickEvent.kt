package unnamed

/** A tap on a "log in" button of the older screens. */
class LoginButtonClickEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Login_Button_Clicked", source, uiSource)
