package unnamed

import android.app.Activity

/**
 * Hosts in-app messages for one screen: the container they show in, the action listener they report to, and
 * whether the screen is showing (messages are only shown between resume and pause).
 */
class MessageHost(private var activity: Activity, val containerId: Int) {
    var actionListener: MessageActionType.MessageAction? = null
    var isResumed = false
        private set

    val analyticsContext: String? get() = (activity as? AnalyticsSource)?.analyticsContext
    val messageSource: String? get() = analyticsContext

    fun getActivity(): Activity = activity

    fun resume(activity: Activity) {
        this.activity = activity
        isResumed = true
        MessageBus.getInstance().attach(this)
    }

    fun pause() {
        isResumed = false
        MessageBus.getInstance().detach(this)
    }

    fun onDestroy() {
        isResumed = false
        actionListener = null
    }
}
