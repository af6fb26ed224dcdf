package unnamed

import com.solbetor.mobile.common.di.ServiceLocator

/** The older screens' analytics calls: a category (the context), an action (the event name) and a label. */
object Analytics {
    @JvmStatic
    @JvmOverloads
    fun trackEvent(category: String?, action: String, label: String? = null) {
        val source = object : AnalyticsSource {
            override val analyticsContext = category
            override val screenName: String? = null
        }
        ServiceLocator.get().analyticsDelegate.logEvent(BaseAnalyticsEvent(action, source, label))
    }

    @JvmStatic
    @JvmOverloads
    fun logEvent(category: String?, action: String, label: String? = null) = trackEvent(category, action, label)
}
