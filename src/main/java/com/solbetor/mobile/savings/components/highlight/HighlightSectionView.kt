package com.solbetor.mobile.savings.components.highlight

import android.content.Context
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.solbetor.mobile.common.webservices.apis.toDrawable
import com.solbetor.mobile.savings.components.LoadingView
import com.solbetor.mobile.savings.components.error.SavingsErrorView
import com.solbetor.savings.walletbanner.items.WalletBannerItemsView
import io.solbetor.webservices.model.WalletBanner

/** The savings tab's highlights: a card per wallet banner (its items), the loading view, or the error with retry. */
class HighlightSectionView @JvmOverloads constructor(context: Context, attrs: android.util.AttributeSet? = null) :
    LinearLayout(context, attrs), HighlightSectionDelegate {
    var presenter: HighlightSectionPresenter? = null
    /** Opens a banner's links. */
    var urlListener: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    override fun reset() = removeAllViews()

    override fun showLoading() = addView(LoadingView(context))

    override fun showError() = addView(SavingsErrorView(context).apply { retryClickedCallback = { presenter?.retryWalletStatus() } })

    override fun addBanner(banner: WalletBanner) {
        val items = WalletBannerItemsView(context).apply {
            urlListener = this@HighlightSectionView.urlListener
            walletBannerItems = banner.items
        }
        addView(CardView(context).apply {
            banner.backgroundGradient?.let { background = it.toDrawable() }
            addView(items)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
