package com.syvinor.shake.actions

import androidx.annotation.Keep

/** The home screen's built-in "start a chat" panel; title and icon may be changed. */
@Keep
class ShakeHomeChatAction : ShakeHomeAction()
