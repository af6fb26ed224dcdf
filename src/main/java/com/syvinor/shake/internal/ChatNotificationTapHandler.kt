package com.syvinor.shake.internal

import android.content.Intent
import com.syvinor.shake.internal.utils.Logger

/**
 * Handle chat notification tap.
 *
 * Open the chat in the report screen.
 */
internal class ChatNotificationTapHandler(
    private val featureFlagProvider: FeatureFlagProvider,
    private val userRepository: UserRepository2,
    private val shakeReportOpener: ShakeReportOpener
) : UseCase<ChatNotificationTapHandler.Params?, Unit>() {

    override fun execute(params: Params?) {
        Logger.logDebug("Handling chat notification tap.")

        // A null Params or a null Intent leaves ticketId null, so the tap is skipped at the next
        // check.
        val intent = params?.data
        val ticketId = intent?.getStringExtra("ticket_id")
        if (ticketId == null) {
            // Notification does not contain ticket id
            Logger.logDebug("Ticket ID not provided. Skipping notification tap.")
            return
        }

        val recipientId = intent.getStringExtra("user_id")
        if (recipientId == null) {
            // Notification does not contain user id
            Logger.logDebug("User ID not provided. Skipping notification tap.")
            return
        }

        val user = userRepository.getUser()
        val userId = user?.userId
        // An empty user id counts as unregistered, the same as a missing user.
        if (userId.isNullOrEmpty()) {
            // User not registered yet
            Logger.logDebug("User not registered. Skipping notification tap.")
            return
        }

        // Reaching here means userId is non-null, so user is non-null too.
        if (user?.userId != recipientId) {
            // Participant is not recipient
            Logger.logDebug("User is not recipient. Skipping chat notification.")
            return
        }

        if (!featureFlagProvider.isFeedbackEnabled) {
            // Feedback feature is disabled
            Logger.logDebug("User feedback disabled. Skipping notification tap.")
            return
        }

        // Prevents reopening the chat that is already on screen for this ticket.
        if (ApiClientFactory.openedChatTicketId() == ticketId) {
            // Ticket is already opened
            Logger.logDebug("Chat screen is opened. Skipping notification tap.")
            return
        }

        // The chat opens only when no report is being composed or submitted.
        if (!featureFlagProvider.isReportInProgress() && !featureFlagProvider.isReportSubmitting()) {
            // Report is not in progress
            shakeReportOpener.openChatScreen(ticketId)
            return
        }

        // The tap is dropped, not queued, so the chat does not open after the report finishes.
        Logger.logDebug("Report in progress. Skipping notification tap.")
    }

    data class Params(val data: Intent?)
}
