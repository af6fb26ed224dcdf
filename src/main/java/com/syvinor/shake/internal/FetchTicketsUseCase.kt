/*
 * Fetches chat tickets for the stored user since the last saved fetch timestamp. It then stores
 * the repository's latest activity timestamp for the next run and shows local chat notifications
 * only when no push token is stored. execute launches executeSync in the use case's scope, and
 * coroutines can call executeSync directly.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.utils.Logger
import kotlinx.coroutines.launch

internal class FetchTicketsUseCase(
    private val fetchTimestampStorage: RegistrationStore<Long>,
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository2,
    private val firebaseTokenStorage: UserTokenStorage,
    private val showChatNotificationUseCase: ShowChatNotificationUseCase
) : UseCase<Unit, Unit>() {

    override fun execute(useCaseParams: Unit?) {
        scope.launch {
            executeSync()
        }
    }

    suspend fun executeSync() {
        val user = userRepository.getUser()
        val userId = user?.userId

        // A missing user or empty id returns before any fetch, leaving the stored timestamp
        // unchanged.
        if (userId.isNullOrEmpty()) {
            return
        }

        val timestamp = fetchTimestampStorage.get()
        val notifications = ticketRepository.fetchTickets(userId, timestamp)
        // A null last activity stores 0, so the next call fetches with timestamp 0.
        val newTimestamp = ticketRepository.getLastActivityTimestamp() ?: 0L
        // Saved before notifications are decided, so the timestamp moves forward even when nothing
        // is shown.
        fetchTimestampStorage.set(newTimestamp)

        showNotifications(userId, notifications)
    }

    private suspend fun showNotifications(userId: String, notifications: List<ChatNotification>) {
        if (notifications.isEmpty()) {
            return
        }

        val token = firebaseTokenStorage.getToken()
        // A non-empty token means push delivery is on, so no local notification is shown.
        if (!token.isNullOrEmpty()) {
            Logger.logDebug("Push notifications are enabled. Skipping default chat notifications.")
            return
        }

        for (notification in notifications) {
            // Each notification gets the user id written onto it before it is handed on.
            notification.userId = userId
            showChatNotificationUseCase.execute(ShowChatNotificationUseCase.Params(notification))
        }
    }

}
