package unnamed

/** The trips summary screen as its presenter drives it. */
interface TripsSummaryDelegate {
    fun getAnalyticsSource(): AnalyticsSource
    fun initializeClickListeners()
    fun showResumeTripsButton()
    fun showPauseTripsButton()
    fun finish()
}
