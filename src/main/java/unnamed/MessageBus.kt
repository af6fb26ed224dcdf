package unnamed

import android.os.Handler
import android.os.Looper
import java.util.ArrayDeque

/**
 * The messages waiting to show over the app's screens: shown on the screen in front (the MessageHost between its resume
 * and pause), kept until one resumes when none is; a message closed is dismissed.
 */
class MessageBus private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private val queue = ArrayDeque<BaseMessage>()
    private var host: MessageHost? = null

    fun post(message: BaseMessage) = onMain {
        queue.add(message)
        showPending()
    }

    fun dismiss(message: BaseMessage) = onMain {
        if (!message.isDismissed) message.dismiss()
        queue.remove(message)
    }

    fun attach(host: MessageHost) = onMain {
        this.host = host
        showPending()
    }

    fun detach(host: MessageHost) = onMain {
        if (this.host === host) this.host = null
    }

    private fun showPending() {
        val host = host?.takeIf { it.isResumed } ?: return
        while (queue.isNotEmpty()) queue.poll()!!.showFullScreen(host.actionListener, host)
    }

    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else main.post(action)
    }

    companion object {
        private val instance = MessageBus()

        @JvmStatic fun getInstance() = instance
    }
}
