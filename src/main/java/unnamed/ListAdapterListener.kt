package unnamed

/** What the trips list's rows report to the screen. */
interface ListAdapterListener {
    fun onTripClicked(tripId: String, startTimeInMs: Long)
    fun onLoadMoreClicked()
}
