/*
 * Builds one sample rewards message per kind for the debug messages screen. Only the type and
 * header are set, so passing a sample to MessageCenter's showRewardsMessage exercises the path
 * that kind takes.
 */
package unnamed

import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage.MessageType

/** The sample messages the debug messages screen shows: one of each kind the services send. */
object MessageDataFactory {
    /**
     * Every sample leaves the three middle arguments null and the list empty, so whatever shows it
     * has only the type and header to go on.
     */
    private fun message(type: String, header: String) = ChallengeAndPriceRewardsMessage(type, null, null, null, emptyList(), header)

    @JvmStatic fun createSmallRewardData() = message(MessageType.SMALL_TITLE_ONLY, "You earned a reward")
    @JvmStatic fun createSmallChallengeData() = message(MessageType.SMALL_CHALLENGE_PROGRESS, "Challenge progress")
    /**
     * This shares SMALL_TITLE_ONLY with the reward and price-report samples; only the header
     * differs.
     */
    @JvmStatic fun createSmallPriceRewardData() = message(MessageType.SMALL_TITLE_ONLY, "Points for your price report")
    @JvmStatic fun createSmallChallengeCompleteData() = message(MessageType.SMALL_CALL_TO_ACTION, "Challenge complete")
    @JvmStatic fun createSmallChallengeUpdateData() = message(MessageType.SMALL_CHALLENGE_PROGRESS_NO_POINTS, "Challenge updated")
    @JvmStatic fun createSmallPriceReportData() = message(MessageType.SMALL_TITLE_ONLY, "Thanks for your price report")
    /**
     * The NO_POINTS type is what sets this variant apart; its header matches
     * createSmallPriceReportData's.
     */
    @JvmStatic fun createSmallPriceReportVariantData() = message(MessageType.SMALL_TITLE_ONLY_NO_POINTS, "Thanks for your price report")
    /**
     * This and the next three are the large types that MessageCenter posts to MessageBus rather
     * than toasting.
     */
    @JvmStatic fun createLargeChallengeCompleteData() = message(MessageType.LARGE_CHALLENGE_COMPLETE, "Challenge complete")
    @JvmStatic fun createLargeChallengeCompleteVariantData() =
        message(MessageType.LARGE_CHALLENGE_COMPLETE_CALL_TO_ACTION, "Challenge complete")
    @JvmStatic fun createLargeRegisteredPriceReportData() =
        message(MessageType.LARGE_REGISTERED_USER_FIRST_TIME_PRICE_REPORT, "Your first price report")
    @JvmStatic fun createLargeUnregisteredPriceReportData() =
        message(MessageType.LARGE_UNREGISTERED_USER_FIRST_TIME_PRICE_REPORT, "Your first price report")
    /**
     * UNKNOWN matches no branch in showRewardsMessage, so it ends as a toast of "A message".
     */
    @JvmStatic fun createTextMessageData() = message(MessageType.UNKNOWN, "A message")
}
