package unnamed

import android.os.Handler
import android.os.Looper
import java.util.ArrayDeque

/**
 * The messages waiting to show over the app's screens: one at a time, on the screen in front (the MessageHost between
 * its resume and pause); a message closed is dismissed and the next one shows.
 */
class MessageBus private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private val queue = ArrayDeque<BaseMessage>()
    private var showing: BaseMessage? = null
    private var host: MessageHost? = null

    fun post(message: BaseMessage) = onMain {
        queue.add(message)
        showNext()
    }

    fun dismiss(message: BaseMessage) = onMain {
        if (!message.isDismissed) message.dismiss()
        queue.remove(message)
        if (showing === message) showing = null
        showNext()
    }

    fun attach(host: MessageHost) = onMain {
        this.host = host
        showNext()
    }

    fun detach(host: MessageHost) = onMain {
        if (this.host === host) this.host = null
    }

    private fun showNext() {
        val host = host?.takeIf { it.isResumed } ?: return
        if (showing != null) return
        val next = queue.poll() ?: return
        showing = next
        next.showFullScreen(host.actionListener, host)
    }

    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else main.post(action)
    }

    companion object {
        private val instance = MessageBus()

        @JvmStatic fun getInstance() = instance
    }
}
