package unnamed

import android.widget.Toast
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.responses.AppMessage
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.common.utils.formatAsHtml

/** Shows the messages the web services send with their answers (app messages, rewards) to the user. */
class MessageCenter private constructor() {
    val messageHandler = MessageHandler()

    class MessageHandler {
        fun showAppMessage(message: AppMessage) =
            show(listOfNotNull(message.title?.htmlText, message.body?.htmlText).joinToString("\n"))

        fun showRewardsMessage(message: ChallengeAndPriceRewardsMessage) = show(message.header)

        private fun show(text: String?) {
            if (!text.isNullOrBlank()) Toast.makeText(AppComponent.getInstance().application, text.formatAsHtml(), Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private val instance = MessageCenter()

        @JvmStatic fun getInstance() = instance
    }
}
