package unnamed

/** What the home header's presenter drives: its button's animations (Lottie assets), the best price, the permission. */
interface HeaderView {
    fun playPremiumAnimation(premiumAnimation: String, fillAnimation: String)
    fun playFillAnimation(fillAnimation: String)
    fun playPopInAnimation(popInAnimation: String)
    fun notifyButtonClicked()
    fun requestLocationPermission()
    fun hideBestPrice()
    fun showBestPrice(name: String)
}
