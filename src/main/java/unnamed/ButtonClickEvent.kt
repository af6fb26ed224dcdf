package unnamed

/** A tap on a button that asks a signed-out user to sign in. */
class ButtonClickEvent(source: AnalyticsSource?, uiSource: String?) : BaseAnalyticsEvent("Button_Clicked", source, uiSource)
