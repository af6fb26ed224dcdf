package unnamed

/** The trips introduction as its presenter drives it. */
interface TripsIntroductionDelegate {
    fun getAnalyticsSource(): AnalyticsSource
    fun startTripsActivity()
    fun finish()
}
