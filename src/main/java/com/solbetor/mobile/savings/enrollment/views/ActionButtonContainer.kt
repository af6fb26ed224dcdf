/*
 * Wraps a WalletBannerItemsView in an elevated, full-width card and passes the listener and the
 * action items through to it. Setting listener or actions updates the inner view at once, so it
 * holds the last values assigned. Enabling and disabling walk the whole inner view tree, while
 * hiding and showing touch only the card's direct Button children.
 */
package com.solbetor.mobile.savings.enrollment.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.view.children
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.savings.DimenIds
import com.solbetor.savings.walletbanner.items.WalletBannerItemsView
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ActionButtonContainer(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
    private val subscriptions = CompositeDisposable()
    /**
     * Declared before bannerItemsView because that initializer reads this value; in the reverse
     * order the padding would still be zero.
     */
    private val padding = resources.getDimensionPixelSize(DimenIds.action_button_container_padding)
    private val bannerItemsView = WalletBannerItemsView(context).apply {
        setPadding(padding, padding, padding, padding)
    }

    var listener: ((String) -> Unit)? = null
        set(value) {
            field = value
            bannerItemsView.urlListener = value
        }

    var actions: List<MobileOrchestrationApi.WalletBannerItem> = emptyList()
        set(value) {
            field = value
            bannerItemsView.walletBannerItems = value
        }

    init {
        cardElevation = resources.getDimension(DimenIds.action_button_container_elevation)

        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // At construction listener is null and actions is empty, so the inner view starts bare
        // until the setters run.
        bannerItemsView.urlListener = listener
        bannerItemsView.walletBannerItems = actions
        addView(bannerItemsView)
    }

    fun hideButtons() {
        // Looks only at the card's own children, not inside bannerItemsView.
        children.filter {
            it is Button
        }.forEach {
            (it as Button).hide()
        }
    }

    fun showButtons() {
        children.filter{
            it is Button
        }.forEach {
            (it as Button).show()
        }
    }

    /** While the screen is busy its buttons take no taps (their items' views, however deep). */
    fun disableActions() = setActionsEnabled(bannerItemsView, false)

    fun enableActions() = setActionsEnabled(bannerItemsView, true)

    /**
     * Sets the flag on the view, then recurses into every child. For example, a banner view
     * holding one row of two buttons changes four views: the banner, the row and both buttons.
     */
    private fun setActionsEnabled(view: android.view.View, enabled: Boolean) {
        view.isEnabled = enabled
        (view as? ViewGroup)?.children?.forEach { setActionsEnabled(it, enabled) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.clear()
    }
}
