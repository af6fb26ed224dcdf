package unnamed

/** What ForgotPasswordPresenter asks of the forgot-password screen (a screen analytics knows). */
interface ForgotPasswordView : AnalyticsScreen {
    fun closeScreen()

    fun showInvalidEmailError()

    fun hideKeyboard()

    fun showLoading()

    fun hideLoading()

    fun showErrorMessage(msg: String?)

    fun showEmailSentState()

    fun showNoInternetError()

    /** The screen the analytics events are raised from. */
    fun asScreen(): AnalyticsScreen
}
