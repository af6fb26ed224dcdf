package unnamed

/** A tap on the safety dialog's check box. */
class CheckBoxChangedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Check_Box_Changed"
    }
}
