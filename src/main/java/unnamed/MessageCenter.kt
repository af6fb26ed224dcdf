/*
 * Shows the messages that come with service answers to the user. App messages and most reward
 * kinds become a long toast of their HTML-formatted text. The four large reward kinds are posted
 * to MessageBus, which holds them until a screen is resumed. One eager instance is reached through
 * getInstance, and its messageHandler does all the work without keeping any state.
 */
package unnamed

import android.widget.Toast
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.responses.AppMessage
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.common.utils.formatAsHtml
import com.solbetor.ui.messages.challengeandpricerewards.large.LargeChallengeCompleteCallToActionMessage
import com.solbetor.ui.messages.challengeandpricerewards.large.LargeChallengeCompleteMessage
import com.solbetor.ui.messages.challengeandpricerewards.largedialog.SimpleLargeRegisteredUserFirstTimePriceReportMessage
import com.solbetor.ui.messages.challengeandpricerewards.largedialog.SimpleLargeUnregisteredUserFirstTimePriceReportMessage

/** Shows the messages the web services send with their answers (app messages, rewards) to the user. */
class MessageCenter private constructor() {
    val messageHandler = MessageHandler()

    class MessageHandler {
        // The title and body are joined with a newline, and a missing part is dropped: a title
        // alone gives just the title, and neither gives an empty string, which show skips.
        fun showAppMessage(message: AppMessage) =
            show(listOfNotNull(message.title?.htmlText, message.body?.htmlText).joinToString("\n"))

        /**
         * A challenge completed opens the full-screen message, a first price report the full-screen dialog (on the screen in
         * front); the other kinds show their header.
         */
        fun showRewardsMessage(message: ChallengeAndPriceRewardsMessage) = when (message.messageType) {
            // The two challenge-complete kinds also get the application context; the two
            // price-report kinds are built from the message alone.
            ChallengeAndPriceRewardsMessage.MessageType.LARGE_CHALLENGE_COMPLETE ->
                MessageBus.getInstance().post(LargeChallengeCompleteMessage(message, AppComponent.getInstance().application))
            ChallengeAndPriceRewardsMessage.MessageType.LARGE_CHALLENGE_COMPLETE_CALL_TO_ACTION ->
                MessageBus.getInstance().post(LargeChallengeCompleteCallToActionMessage(message, AppComponent.getInstance().application))
            ChallengeAndPriceRewardsMessage.MessageType.LARGE_REGISTERED_USER_FIRST_TIME_PRICE_REPORT ->
                MessageBus.getInstance().post(SimpleLargeRegisteredUserFirstTimePriceReportMessage(message))
            ChallengeAndPriceRewardsMessage.MessageType.LARGE_UNREGISTERED_USER_FIRST_TIME_PRICE_REPORT ->
                MessageBus.getInstance().post(SimpleLargeUnregisteredUserFirstTimePriceReportMessage(message))
            else -> show(message.header)
        }

        private fun show(text: String?) {
            // Null or blank text shows nothing. The application context is used, so a toast does
            // not need any screen to be in front.
            if (!text.isNullOrBlank()) Toast.makeText(AppComponent.getInstance().application, text.formatAsHtml(), Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private val instance = MessageCenter()

        @JvmStatic fun getInstance() = instance
    }
}
