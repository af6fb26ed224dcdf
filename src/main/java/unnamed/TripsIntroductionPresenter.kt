package unnamed

/** The trips introduction: "OK" goes on to the trips list, closing leaves; either way the introduction is done. */
class TripsIntroductionPresenter(private val delegate: TripsIntroductionDelegate) {

    fun onOkClicked() {
        delegate.startTripsActivity()
        delegate.finish()
    }

    fun onCloseClicked() = delegate.finish()
}
