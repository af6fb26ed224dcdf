package unnamed

/** An event with its name, the source that raised it and the UI element (button, cell, ...); no details. */
open class BaseAnalyticsEvent(
    override val eventName: String,
    override val analyticsSource: AnalyticsSource?,
    override val uiSource: String?,
) : AnalyticsEvent {
    override fun getDetailsMap(): Map<String, String?>? = null

    override fun toString() = eventName + (getDetailsMap()?.let { " $it" } ?: "")
}
