package unnamed

/** A saveable card is added to the home screen (or its notifications set): its settings are sent. */
class AddToHomeScreenEvent(analyticsSource: AnalyticsSource) :
    BaseAnalyticsEvent("Saveable_Add_To_Home_Screen", analyticsSource, null)
