package unnamed

/** Calls an ad's impression URL, as a tracking pixel. */
object TrackingUrlSender {
    @JvmStatic
    fun send(url: String) = AppComponent.getInstance().trackingPixelQuery().fire(url)
}
