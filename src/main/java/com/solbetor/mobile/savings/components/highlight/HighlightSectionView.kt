package com.solbetor.mobile.savings.components.highlight

import android.content.Context
import android.widget.LinearLayout
import com.solbetor.mobile.savings.components.LoadingView
import com.solbetor.mobile.savings.components.error.SavingsErrorView
import com.solbetor.savings.walletbanner.banner.BannerView
import io.solbetor.webservices.model.WalletBanner

/** The savings tab's highlights: a card per wallet banner, the loading view, or the error with retry. */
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

    /** The banner's card (BannerView): its links open through [urlListener]; closing takes it off the section. */
    override fun addBanner(banner: WalletBanner) {
        addView(BannerView(context).apply {
            setCloseButtonListener({ url, _ -> urlListener?.invoke(url) }, { this@HighlightSectionView.removeView(this) })
            bindBanner(banner)
        })
    }
}
