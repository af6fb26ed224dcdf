package unnamed

/** A tap on the safety dialog's passenger button. */
class PassengerButtonClickEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Passenger_Button_Clicked"
    }
}
