package unnamed

/** A tap on the win tab's win-gas card of the older main screen (a member's: the win-gas screen opens). */
class WinGasButtonEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Win_Gas_Button_Clicked", source, uiSource)
