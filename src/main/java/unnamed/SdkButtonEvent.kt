package unnamed

/** The Button SDK's offer on the older station map was tapped. */
class SdkButtonEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Sdk_Button_Clicked", source, uiSource)
