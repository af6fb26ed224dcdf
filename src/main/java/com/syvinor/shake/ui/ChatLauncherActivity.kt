package com.syvinor.shake.ui

import android.app.Activity
import android.os.Bundle

/**
 * Opened by a chat notification (extras ticket_id, user_id, message, ticket_title). The chat screen it
 * leads to (ChatNotificationTapHandler -> ShakeReportOpener -> ShakeActivity) is not built yet, so it
 * only closes.
 */
class ChatLauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
