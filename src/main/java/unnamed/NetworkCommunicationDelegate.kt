package unnamed

/**
 * A screen that reports its network work: progress while a request runs; messages, the sender's name and a loading
 * state where it shows them (a screen without them leaves these as they are: nothing to show).
 */
interface NetworkCommunicationDelegate {
    fun showProgress()
    fun hideProgress()
    fun showMessage(message: String?) {}
    fun hideMessage() {}
    fun showSendersName(sendersName: String) {}
    fun setLoadingState(loadingState: Int, animate: Boolean) {}
    /** A request failed, with the service's message if it gave one. */
    fun showNetworkError(message: String?) = showMessage(message)
}
