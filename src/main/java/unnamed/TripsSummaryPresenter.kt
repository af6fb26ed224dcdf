package unnamed

/** The trips summary: one button to pause trip recording while it runs, one to resume it while it is paused. */
class TripsSummaryPresenter(private val delegate: TripsSummaryDelegate, private val tripsToggleDelegate: TripsToggleDelegate) {

    fun onInitializeViews() {
        delegate.initializeClickListeners()
        if (tripsToggleDelegate.isTracking()) onTripTrackingResumed() else onTripTrackingPaused()
    }

    fun onCloseClicked() = delegate.finish()

    fun onTurnTripsOnClicked() = tripsToggleDelegate.startTripTracking()

    fun onTurnTripsOffClicked() = tripsToggleDelegate.stopTripTracking()

    fun onTripTrackingPaused() = delegate.showResumeTripsButton()

    fun onTripTrackingResumed() = delegate.showPauseTripsButton()
}
