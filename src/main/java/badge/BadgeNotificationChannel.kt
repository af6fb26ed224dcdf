package badge

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/** Carries badge counts from their sources to the views that show them; the latest is kept for new observers. */
class BadgeNotificationChannel {
    private val latest = MutableStateFlow<BadgeNotification?>(null)

    val notifications: Flow<BadgeNotification> = latest.filterNotNull()

    suspend fun send(notification: BadgeNotification) = latest.emit(notification)
}
