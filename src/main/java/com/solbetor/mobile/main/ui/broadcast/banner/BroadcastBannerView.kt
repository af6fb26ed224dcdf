/*
 * Shows one broadcast as a horizontal strip holding its banner text and an icon chosen by
 * broadcast type. Public calls such as updateBanner and the click listener setter go straight to
 * the injected BroadcastBannerPresenter. The BroadcastBannerDelegate overrides show, fill or hide
 * the strip. Construction inflates the layout, injects dependencies, styles the strip and ties
 * presenter.registerRxBus to a ViewUnbinder, which unbindViewBinder later releases.
 */
package com.solbetor.mobile.main.ui.broadcast.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.Banner
import com.solbetor.mobile.common.entities.Broadcast
import com.solbetor.mobile.common.ui.components.ViewUnbinder
import unnamed.ViewModelDelegate
import com.solbetor.mobile.common.utils.DisplayUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.component_broadcast_banner_view.view.*
import unnamed.R
import unnamed.ViewInjector
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.bindViewUnbinder
import unnamed.gone
import unnamed.visible

class BroadcastBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ViewModelDelegate, BroadcastBannerDelegate {

    @Inject
    lateinit var presenter: BroadcastBannerPresenter

    @Inject
    lateinit var displayUtils: DisplayUtils

    @Inject
    lateinit var intentDelegate: IntentDelegate

    private val viewBinder = ViewUnbinder()

    init {
        LayoutInflater.from(context).inflate(R.layout.component_broadcast_banner_view, this, true)
        ViewInjector.inject(this)

        setBackgroundColor(ContextCompat.getColor(context, R.color.blue_secondary))
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Horizontal padding uses the activity margin dimension with its fraction dropped, while
        // vertical padding is a fixed 5dp converted to pixels.
        val horizontalPadding: Int = resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
        val verticalPadding: Int = displayUtils.dpToPx(5, context)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        // The registerRxBus lambda is handed over together with viewBinder, so viewBinder.unbind()
        // in unbindViewBinder is the matching release.
        bindViewUnbinder(viewBinder, {
            presenter.registerRxBus()
        })
    }

    fun updateBanner(shouldAnimate: Boolean) {
        presenter.updateBroadcast(shouldAnimate)
    }
    
    fun setOnBroadcastClickListener(onBroadcastClickedListener: (broadcast: Broadcast?) -> Unit) {
        presenter.setOnBroadcastClickListener(onBroadcastClickedListener)
    }

    // Broadcast type codes: 1 general, 2 price hike, 4 advertisement
    private fun getIconForType(broadcastType: Int): Int =
        when (broadcastType) {
            2 -> R.drawable.broadcast_price_hike_banner
            4 -> R.drawable.broadcast_advertisement_banner
            1 -> R.drawable.broadcast_general_banner
            else -> R.drawable.broadcast_general_banner
        }
    
    private fun bindBroadcast(broadcast: Broadcast?) {
        // A missing broadcast or banner hides the strip, even right after updateBroadcastBanner
        // made it visible.
        if (broadcast != null && broadcast.banner != null) {
            val title: Banner = broadcast.banner

            broadcastBannerTitle.text = title.text
            broadcastBannerIcon.setImageResource(getIconForType(broadcast.broadcastType))

        } else {
            gone()
        }
    }

    /**
     * The hosting context must implement AnalyticsSource, or this cast throws ClassCastException.
     */
    override fun getAnalyticsSource(): AnalyticsSource = context as AnalyticsSource


    override fun hideView() {
        gone()
    }

    override fun unbindViewBinder() {
        viewBinder.unbind()
    }

    override fun updateBroadcastBanner(broadcast: Broadcast, shouldAnimate: Boolean) {
        // The strip is made visible first so that bindBroadcast can still hide it when the banner
        // is absent.
        visible()
        bindBroadcast(broadcast)
    }

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        return ViewUtils.getViewModelDelegate(this).getViewModel(clazz)
    }
}
