/*
 * Shows one inbox message in a message fragment and uses the message's title as the screen title.
 * The id comes from the intent extra that createIntent sets, or from the intent's URI when the
 * action is the view-message action, and then the URI takes precedence. If the inbox has no
 * message for the id, the activity finishes at once.
 */
package com.solbetor.mobile.profile.inbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.UrbanAirshipUtils
import com.solbetor.mobile.profile.IdRes
import com.solbetor.mobile.profile.LayoutRes
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.messagecenter.MessageFragment

class InboxMessageActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, messageId: String?): Intent {
            val intent = Intent(context, InboxMessageActivity::class.java)
            intent.putExtra(UrbanAirshipUtils.Keys.messageIdExtraKey(), messageId)
            return intent
        }
    }

    override val screenName: String = "Inbox"

    override val analyticsContext: String = ""

    override fun getLayoutId() = LayoutRes.activity_inbox_message

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var messageId: String? = intent.extras?.getString(UrbanAirshipUtils.Keys.messageIdExtraKey())

        // For a URI such as x:abc the scheme-specific part, abc, becomes the id.
        if (intent?.data != null && UrbanAirshipUtils.Keys.viewMessageAction() == intent.action) {
            messageId = intent.data?.schemeSpecificPart
        }

        val message = MessageCenter.shared().inbox.getMessage(messageId)

        if (message == null) {
            finish()
        } else {
            // Only on first creation; after recreation the fragment manager restores the fragment,
            // so it is kept rather than replaced by a new one.
            if (savedInstanceState == null) {
                val fragment = MessageFragment.newInstance(messageId)

                val fragmentManager = supportFragmentManager.beginTransaction()
                fragmentManager.replace(IdRes.fragmentContainer, fragment, "")
                fragmentManager.commit()
            }

            title = message.title
        }
    }
}
