package com.syvinor.shake.ui

import android.app.Activity
import android.os.Bundle
import com.syvinor.shake.internal.ServiceLocator

/** Opened by a chat notification: hands its ticket to the SDK, which opens that chat, and closes. */
class ChatLauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.openChatFromNotification(intent)
        finish()
    }
}
