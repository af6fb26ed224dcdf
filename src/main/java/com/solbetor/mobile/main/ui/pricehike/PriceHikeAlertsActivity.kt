/*
 * Lets the user turn on price hike alerts by sending them to the system notification settings, and
 * shows whether alerts are currently allowed. The activity acts as PriceHikeAlertsView for its
 * presenter. On each resume the presenter queries areNotificationsEnabled and isChannelEnabled,
 * then calls showEnabledState or showDisabledState. The button and the settings link both go
 * through the presenter back to openNotificationSettings. channelId is set in onInitializeViews,
 * so it must be set before either of the channel-based methods runs.
 */
package com.solbetor.mobile.main.ui.pricehike

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.OnCompositionLoadedListener
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BuildUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.main.R
import com.google.android.material.appbar.AppBarLayout

class PriceHikeAlertsActivity : BaseActivity(), PriceHikeAlertsView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PriceHikeAlertsActivity::class.java)
        }
    }

    /**
     * Holds the text of a string resource, which is used as the notification channel id.
     */
    private lateinit var channelId: String
    /**
     * Must be assigned before onInitializeViews runs, because the bound reference
     * presenter::onPriceHikeAlertsButtonClick reads this property at that moment.
     */
    lateinit var presenter: PriceHikeAlertsPresenter

    /**
     * Only openNotificationSettings calls this, and only on devices older than Oreo.
     */
    @Suppress("DEPRECATION")
    private fun openAppNotificationSettings() {
        // Extras understood by the app notification settings screen before Oreo
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra("app_package", packageName)
        intent.putExtra("app_uid", applicationInfo.uid)
        startActivity(intent)
    }

    /**
     * Opens the app-wide notification screen. It does nothing below Oreo, so it is chosen only
     * when the app's notifications as a whole are turned off.
     */
    private fun openNotificationSettingsCompat() {
        if (BuildUtils.isOreoOrAbove()) {
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            startActivity(intent)
        }
    }

    /**
     * Opens the settings screen for the single channel named by channelId.
     */
    private fun openChannelNotificationSettings() {
        if (!BuildUtils.isOreoOrAbove()) {
            return
        }

        val intent = Intent()
        intent.action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        startActivity(intent)
    }

    /**
     * Oreo or later with app notifications off leads to app settings. Oreo or later with them on
     * leads to the channel screen. Earlier versions go to the legacy app screen.
     */
    override fun openNotificationSettings() {
        if (BuildUtils.isOreoOrAbove()) {
            if (!areNotificationsEnabled()) {
                openNotificationSettingsCompat()
            } else {
                openChannelNotificationSettings()
            }
        } else {
            openAppNotificationSettings()
        }
    }

    /**
     * This is the enabled layout: the link and the confirmation text are visible and the button is
     * hidden.
     */
    override fun showEnabledState() {
        ViewUtils.show(findViewById<AppCompatTextView>(R.id.priceHikeAlertsSettingsLink))
        ViewUtils.show(findViewById<AppCompatTextView>(R.id.priceHikeAlertsEnabledText))
        ViewUtils.hide(findViewById<AppCompatButton>(R.id.priceHikeAlertsButton))
    }

    override fun getAppBarLayout(): AppBarLayout {
        return findViewById(R.id.appBarLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_price_hike_alerts
    }

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar)
    }

    /**
     * On Oreo or later, the channel counts as enabled unless its importance is IMPORTANCE_NONE.
     * Earlier versions have no channels, so the app-wide switch decides.
     */
    override fun isChannelEnabled(): Boolean {
        return if (BuildUtils.isOreoOrAbove()) {
            val notificationManager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = notificationManager.getNotificationChannel(channelId)
            channel.importance != NotificationManager.IMPORTANCE_NONE
        } else {
            NotificationManagerCompat.from(baseContext).areNotificationsEnabled()
        }
    }

    /**
     * Releases the click bindings and stops the infinitely repeating animation before the base
     * class tears down.
     */
    override fun onDestroy() {
        viewUnbinder.unbind()
        findViewById<LottieAnimationView>(R.id.priceHikeAlertHeaderImage).apply {
            cancelAnimation()
        }
        super.onDestroy()
    }

    override val analyticsContext: String
        get() = "Profile"

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Set here so that both isChannelEnabled and openChannelNotificationSettings can read it.
        channelId = getString(R.string.label_price_hike_alerts)

        // The button and the link trigger the same presenter action, so either one opens the
        // settings.
        ViewUtils.setOnClick(findViewById<AppCompatButton>(R.id.priceHikeAlertsButton), viewUnbinder, presenter::onPriceHikeAlertsButtonClick)
        ViewUtils.setOnClick(findViewById<AppCompatTextView>(R.id.priceHikeAlertsSettingsLink), viewUnbinder, presenter::onPriceHikeAlertsButtonClick)

        // The animation file loads asynchronously. When it arrives, it is attached to the header
        // view with a hardware layer. A null composition leaves the view untouched.
        LottieComposition.Factory.fromAssetFileName(this, "PriceHikeAnimation.json", object : OnCompositionLoadedListener {
            override fun onCompositionLoaded(composition: LottieComposition?) {
                if (composition != null) {
                    findViewById<LottieAnimationView>(R.id.priceHikeAlertHeaderImage).setComposition(composition)
                    findViewById<LottieAnimationView>(R.id.priceHikeAlertHeaderImage).setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
            }
        })
        // Playback is requested right away and repeats forever. This can happen before the
        // composition above has finished loading.
        findViewById<LottieAnimationView>(R.id.priceHikeAlertHeaderImage).apply {
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    /**
     * This is the app-wide switch. The presenter and openNotificationSettings both depend on it.
     */
    override fun areNotificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(baseContext).areNotificationsEnabled()
    }

    /**
     * This is the disabled layout: only the button is visible.
     */
    override fun showDisabledState() {
        ViewUtils.show(findViewById<AppCompatButton>(R.id.priceHikeAlertsButton))
        ViewUtils.hide(findViewById<AppCompatTextView>(R.id.priceHikeAlertsSettingsLink))
        ViewUtils.hide(findViewById<AppCompatTextView>(R.id.priceHikeAlertsEnabledText))
    }

    override val screenName: String
        get() = "Price_Hike_Alerts"
}
