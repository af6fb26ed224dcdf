/*
 * Holds one Configuration for the whole process; getConfiguration returns that same mutable
 * object, so any change is seen by every later reader.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.R
import com.syvinor.shake.actions.ShakeHomeAction
import com.syvinor.shake.actions.ShakeHomeChatAction
import com.syvinor.shake.actions.ShakeHomeSubmitAction

/** What the app configured for the SDK's screens. */
internal object ShakeInternal {
    class Configuration {
        /**
         * A string resource id; homeSubtitleValue holds text given directly.
         */
        var homeSubtitle: Int? = null
        var homeSubtitleValue: String? = null
        /**
         * Defaults to the submit and new-chat panels; may be set to null.
         */
        var homeActions: List<ShakeHomeAction>? = listOf(
            ShakeHomeSubmitAction().apply { title = R.string.shake_sdk_home_panel_submit_ticket; icon = R.drawable.shake_sdk_ic_new_ticket },
            ShakeHomeChatAction().apply { title = R.string.shake_sdk_new_chat_title; icon = R.drawable.shake_sdk_ic_new_chat },
        )
    }

    private val configuration = Configuration()

    @JvmStatic
    fun getConfiguration() = configuration
}
