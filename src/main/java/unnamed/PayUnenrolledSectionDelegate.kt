package unnamed

/** The home feed's pay enrolment card as its presenter drives it: which card shows, or none, and the wallet it opens. */
interface PayUnenrolledSectionDelegate {
    fun showUnenrolledSection()

    fun showPartiallyEnrolledSection()

    fun hideSection()

    fun openWalletTab()
}
