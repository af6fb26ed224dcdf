package unnamed

import com.solbetor.mobile.common.di.TrackingPixelQuery

/** Calls an ad's impression URL, as a tracking pixel. */
object TrackingUrlSender {
    private val query = TrackingPixelQuery()

    @JvmStatic
    fun send(url: String) = query.fire(url)
}
