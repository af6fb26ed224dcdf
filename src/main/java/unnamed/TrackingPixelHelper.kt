package unnamed

import com.solbetor.mobile.common.di.TrackingPixelQuery

/** Fires a tracking pixel (see [TrackingPixelQuery]) from code without the graph. */
object TrackingPixelHelper {
    private val query by lazy { TrackingPixelQuery() }

    @JvmStatic
    fun fire(url: String) = query.fire(url)
}
