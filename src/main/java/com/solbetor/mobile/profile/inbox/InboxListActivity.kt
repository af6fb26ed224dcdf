/*
 * Shows the user's inbox: when there are unread messages it hosts the Urban Airship message center
 * fragment, otherwise it shows an empty-state view with an animation loaded from an asset. Both
 * branches test the unread count, one in onConnectFragments and one in onInitializeViews, and
 * while the count stays the same exactly one of them runs. On destroy the unread messages are
 * cleared and the animation is stopped.
 */
package com.solbetor.mobile.profile.inbox

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.UrbanAirshipUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.profile.IdRes
import com.solbetor.mobile.profile.LayoutRes
import com.google.android.material.appbar.AppBarLayout
import com.urbanairship.messagecenter.MessageCenterFragment
import javax.inject.Inject

class InboxListActivity : BaseActivity(), InboxListView {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, InboxListActivity::class.java)
    }

    override val screenName: String = "Inbox"

    override val analyticsContext: String = "Inbox"

    @Inject
    lateinit var urbanAirshipUtils: UrbanAirshipUtils

    @Inject
    lateinit var presenter: InboxListPresenter

    override fun getAppBarLayout(): AppBarLayout? = findViewById(IdRes.appBarLayout)

    override fun getLayoutId() = LayoutRes.activity_inbox_list

    override fun getToolbar(): Toolbar? = findViewById(IdRes.toolbar)

    override fun onConnectFragments() {
        super.onConnectFragments()

        if (urbanAirshipUtils.getUnReadMessageCount() > 0) {
            // The tag check keeps a recreated activity from adding a second message center on top
            // of the one the fragment manager restored.
            if (supportFragmentManager.findFragmentByTag("message_center") == null) {
                val fragment = MessageCenterFragment()

                val fragmentManager = supportFragmentManager.beginTransaction()
                fragmentManager.replace(IdRes.fragmentContainer, fragment, "message_center")
                fragmentManager.commit()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs on every destroy, configuration changes included, so a rotation also calls
        // clearUnreadMessages.
        urbanAirshipUtils.clearUnreadMessages()

        // Failures while stopping the animation are ignored
        try {
            findViewById<LottieAnimationView>(IdRes.noMessagesAnimationView).cancelAnimation()
        } catch (exception: Exception) {
            return
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Below one means zero unread messages, the case the message center branch skips.
        if (urbanAirshipUtils.getUnReadMessageCount() < 1) {
            ViewUtils.show(findViewById<NestedScrollView>(IdRes.noMessagesScrollView))

            // The asset loads asynchronously; the listener sets the animation only if a
            // composition arrived, and draws it on a hardware layer.
            LottieCompositionFactory.fromAsset(this, "NoMessagesAnimation.json").addListener { composition ->
                if (composition != null) {
                    findViewById<LottieAnimationView>(IdRes.noMessagesAnimationView).apply {
                        setComposition(composition)
                        setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }
                }
            }

            // Playback is requested right after the load starts, without waiting for the listener
            // to set the composition.
            findViewById<LottieAnimationView>(IdRes.noMessagesAnimationView).playAnimation()
        }
    }
}
