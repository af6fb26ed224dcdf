package unnamed

/** A tap on the safety dialog's driver (OK) button. */
class OkButtonClickEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Ok_Button_Clicked"
    }
}
