package unnamed

import com.solbetor.mobile.common.di.ServiceLocator

/** Screens' one-line analytics calls. */
object AnalyticsTracker {
    /** A tap on the screen's element named [uiSource]. */
    @JvmStatic
    fun track(source: AnalyticsSource?, uiSource: String?) = ServiceLocator.get().analyticsDelegate.trackClick(source, uiSource)

    /** An event of the screen (analytics tracked as an instance, as the home cards hold it). */
    fun track(event: AnalyticsEvent) = ServiceLocator.get().analyticsDelegate.trackEvent(event)
}
