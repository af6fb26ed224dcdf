package com.syvinor.shake.ui

import android.app.Activity
import android.os.Bundle
import com.syvinor.shake.internal.ChatNotificationTapHandler
import com.syvinor.shake.internal.ServiceLocator

/**
 * Opened by a chat notification (extras ticket_id, user_id, message, ticket_title): hands the tap
 * to ChatNotificationTapHandler, which opens the ticket's chat when it is for the signed-in user,
 * then closes.
 */
class ChatLauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.run { ChatNotificationTapHandler(featureFlagProvider, userRepository, shakeReportOpener) }
            .execute(ChatNotificationTapHandler.Params(intent))
        finish()
    }
}
