/*
 * Shows a horizontal banner for a broadcast, with its content and visibility driven by an injected
 * presenter. Clicks and update requests go to the presenter. The delegate methods this view
 * implements show, fade in or hide the banner and fill in its title and icon. Injection in init
 * must finish before presenter or displayUtils are touched. It also supplies view models, scoped
 * to the hosting FragmentActivity when there is one.
 */
package com.solbetor.mobile.main.ui.broadcasts

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.di.ApplicationHolder
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.ViewInjector
import com.solbetor.mobile.common.entities.Broadcast
import com.solbetor.mobile.common.ui.components.ViewUnbinder
import unnamed.ViewModelDelegate
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ViewAnimations
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.main.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.component_broadcast_banner_view.view.*

class BroadcastBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyle
), BroadcastBannerDelegate, ViewModelDelegate {

    private val viewBinder = ViewUnbinder()
    @Inject
    lateinit var presenter: BroadcastBannerPresenter
    @Inject
    lateinit var displayUtils: DisplayUtils
    @Inject
    lateinit var intentDelegate: IntentDelegate

    init {
        // With attachToRoot set to true, the layout's children become children of this view, so
        // the synthetic broadcastBannerTitle and broadcastBannerIcon lookups resolve against it.
        LayoutInflater.from(context).inflate(R.layout.component_broadcast_banner_view, this, true)
        // This has to run before dpToPx below and the click binding. Otherwise the lateinit
        // displayUtils or presenter is read uninitialized and throws.
        ViewInjector.inject(this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.blue_secondary))
        gravity = Gravity.CENTER_VERTICAL
        orientation = LinearLayout.HORIZONTAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val horizontalPadding = resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
        val verticalPadding = displayUtils.dpToPx(5, context)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // The whole banner is the click target, and every tap goes to the presenter. viewBinder
        // holds the binding until unbindViewBinder is called.
        ViewUtils.bindViewBinder(this, viewBinder, { presenter.onBroadcastViewClicked() })
    }

    fun setOnBroadcastClickListener(onBroadcastClickedListener: (broadcast: Broadcast?) -> Unit) {
        presenter.setOnBroadcastClickListener(onBroadcastClickedListener)
    }

    fun updateBanner(shouldAnimate: Boolean) {
        presenter.updateBroadcastBanner(shouldAnimate)
    }

    @DrawableRes
    private fun getIconForType(broadcastType: Int): Int {
        // Type 4 maps to the advertisement icon and 2 to price hike. Type 1 and any unlisted value
        // fall back to the general icon.
        return when (broadcastType) {
            4 -> R.drawable.broadcast_advertisement_banner
            1 -> R.drawable.broadcast_general_banner
            2 -> R.drawable.broadcast_price_hike_banner
            else -> R.drawable.broadcast_general_banner
        }
    }

    // This overload is picked over the public Boolean one because its argument is a Broadcast.
    private fun updateBanner(broadcast: Broadcast?) {
        // A broadcast without a banner hides the view, even right after updateBroadcastBanner made
        // it visible.
        if (broadcast != null && broadcast.banner != null) {
            broadcastBannerTitle.text = broadcast.banner.title
            broadcastBannerIcon.setImageResource(getIconForType(broadcast.type))
        } else {
            hideView()
        }
    }

    // Throws ClassCastException if the host context does not implement AnalyticsSource.
    override fun getAnalyticsSource() = context as AnalyticsSource

    override fun hideView() {
        ViewUtils.hideView(this@BroadcastBannerView)
    }

    override fun unbindViewBinder() {
        viewBinder.unbind()
    }

    override fun updateBroadcastBanner(broadcast: Broadcast, shouldAnimate: Boolean) {
        // Fades in over 600 ms only when animation is asked for and the banner is not already
        // visible, so a shown banner is not faded again.
        if (!shouldAnimate || visibility == View.VISIBLE) {
            ViewUtils.showView(this@BroadcastBannerView)
        } else {
            ViewAnimations.fadeIn(
                this@BroadcastBannerView,
                600,
                AccelerateDecelerateInterpolator(),
                null
            )
        }

        updateBanner(broadcast)
    }

    // Declared to return ViewModel rather than T, so callers must cast the result.
    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        if (context is FragmentActivity) {
            return ViewModelProviders.of(context as FragmentActivity).get<T>(clazz)
        }
        // Not hosted by a FragmentActivity: build the model with the application-wide default factory
        val defaultFactory = ViewModelProviders.DefaultFactory(ApplicationHolder.getInstance().getApplication())
        // Creates a new instance on every call, and nothing keeps it between calls.
        return defaultFactory.create<T>(clazz)
    }
}
