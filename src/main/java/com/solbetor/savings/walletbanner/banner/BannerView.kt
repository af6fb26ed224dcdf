/*
 * Renders a wallet banner card and acts as the view side of a presenter. bindBanner splits the
 * banner's items into hero-image items and the rest, and gives each list to its own items view. It
 * then resets the per-bind state and passes the banner to the presenter, which calls back the
 * contract methods to set images, colors, gradient and click targets. Image, card and item-text
 * URL clicks all go through one stored listener, together with the current banner.
 * setCloseButtonListener installs that listener and clearUrlClickedCallback drops it.
 */
package com.solbetor.savings.walletbanner.banner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.common.webservices.apis.toDrawable
import com.solbetor.savings.walletbanner.items.WalletBannerItemsView
import com.solbetor.ui.ColorIds
import com.solbetor.ui.DrawableIds
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import unnamed.ViewInjector

/**
 * The only constructor takes a Context alone, so this view is built in code rather than inflated
 * from XML.
 */
@SuppressLint("ViewConstructor")
class BannerView(context: Context) : FrameLayout(context, null, 0), WalletBannerContract,
    DefaultLifecycleObserver {

    /**
     * Must be assigned before bindBanner runs, because bindBanner calls presenter.bind, and
     * reading it unassigned throws.
     */
    internal lateinit var presenter: BannerPresenter

    /**
     * Read when a click happens, not when the listener is set, so callbacks always see the most
     * recently bound banner. It is null until the first bindBanner completes.
     */
    var banner: MobileOrchestrationApi.WalletBanner? = null

    init {
        LayoutInflater.from(context)
                .inflate(LayoutIds.bannerView, this, true)
        // Full width with wrap-content height, set after inflation; a parent adding this view with
        // its own params replaces them.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        ViewInjector.inject(this)
    }

    /**
     * Starts as null, so every URL click is ignored until setCloseButtonListener assigns it.
     */
    private var urlClickListener: ((String, MobileOrchestrationApi.WalletBanner?) -> Unit)? = null

    override fun hideTopImage() {
        ViewUtils.hide(findViewById<ImageView>(ViewIds.cardTopImage))
    }

    // Shows the image and forwards clicks on it to the url callback when a url is set
    private fun setImageButton(
        resourceId: Int,
        url: String?
    ) {
        val imageView = findViewById<ImageView>(ViewIds.cardTopImage)
        ViewUtils.show(imageView)
        imageView.setImageResource(resourceId)
        // View.setForeground exists only from API 23. On older devices the image gets no touch
        // ripple, but its click still works.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.foreground = selectableItemDrawable
        }
        // A null url leaves the image clickable but makes the click do nothing.
        imageView.setOnClickListener {
            url?.let {
                urlClickListener?.invoke(
                        it,
                        banner
                )
            }
        }
    }

    override fun showTopImage(url: String?) {
        setImageButton(DrawableIds.topImage, url)
    }

    /**
     * Uses the same image view as showTopImage with a different drawable, so whichever of the two
     * is called last decides what is shown.
     */
    override fun showBottomImage(url: String?) {
        setImageButton(
                DrawableIds.bottomImage,
                url
        )
    }

    /**
     * Null keeps the current color. The value is hex without '#', so "FF8800" is parsed as
     * "#FF8800", and a null parse result falls back to white.
     */
    override fun setBackgroundColor(backgroundColor: String?) {
        if (backgroundColor != null) {
            val group = findViewById<ConstraintLayout>(ViewIds.bannerContainer)
            group.setBackgroundColor(RxUtils.parseColor("#$backgroundColor")?.toInt() ?: Color.WHITE)
        }
    }

    /**
     * Resolved from the theme's selectableItemBackground once, on first use.
     */
    private val selectableItemDrawable: Drawable? by lazy {
        val outValue = TypedValue()
        context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true
        )
        ContextCompat.getDrawable(context, outValue.resourceId)
    }

    override fun setCardClickUrl(url: String) {
        findViewById<CardView>(ViewIds.cardView).foreground = selectableItemDrawable
        findViewById<CardView>(ViewIds.cardView).setOnClickListener {
            urlClickListener?.invoke(
                    url,
                    banner
            )
        }
        // Routes taps on item texts through the card's own click, so they open the same url and
        // show the card's ripple.
        findViewById<WalletBannerItemsView>(ViewIds.walletBannerItemsView).textClickedListener = {
            findViewById<CardView>(ViewIds.cardView).performClick()
        }
    }

    override fun setCloseButtonVisible(shouldShowCloseButton: Boolean) {
        ViewUtils.setVisible(findViewById<ImageView>(ViewIds.closeButton), shouldShowCloseButton)
    }

    override fun setForegroundColor2(foregroundColor: String?) {
        // Unlike setBackgroundColor, a null or unparseable value changes nothing here, with no
        // fallback color.
        if (foregroundColor != null) {
            RxUtils.parseColor("#$foregroundColor")?.toInt()?.let {
                findViewById<WalletBannerItemsView>(ViewIds.walletBannerItemsView).foregroundColor = it
                findViewById<ImageView>(ViewIds.closeButton).setColorFilter(it)
            }
        }
    }

    override fun setBackgroundGradient(backgroundGradient: MobileOrchestrationApi.WalletBannerBackgroundGradient?) {
        if (backgroundGradient != null) {
            findViewById<CardView>(ViewIds.cardView)
                    .background = backgroundGradient.toDrawable()
                    .apply {
                        // Gives the gradient the card's corner radius so the background follows
                        // the card's rounded corners.
                        cornerRadius = findViewById<CardView>(ViewIds.cardView).radius
                    }
        }
    }

    private fun urlClickedCallback(url: String) {
        urlClickListener?.invoke(
                url,
                banner
        )
    }

    override fun resetBackground() {
        findViewById<CardView>(ViewIds.cardView).background =
                ContextCompat.getDrawable(context, DrawableIds.defaultBannerBackground)
        // Restores the black close-button tint that setForegroundColor2 may have overridden.
        findViewById<ImageView>(ViewIds.closeButton).setColorFilter(Color.BLACK)
    }

    fun clearUrlClickedCallback() {
        urlClickListener = null
    }

    fun clearCardBackground() {
        findViewById<CardView>(ViewIds.cardView).background = null
    }

    fun bindBanner(
        banner: MobileOrchestrationApi.WalletBanner
    ) {
        // A null items list becomes empty, so both item views still get cleared.
        findViewById<WalletBannerItemsView>(ViewIds.heroItemsView).walletBannerItems = banner.items.orEmpty().filter { walletBannerItem ->
            walletBannerItem.type == MobileOrchestrationApi.WalletBannerItemType.HERO_IMAGE
        }
        findViewById<WalletBannerItemsView>(ViewIds.walletBannerItemsView).urlListener = ::urlClickedCallback
        findViewById<WalletBannerItemsView>(ViewIds.walletBannerItemsView).inPromoBanner =
                banner.style == MobileOrchestrationApi.WalletBannerStyle.PROMO
        findViewById<WalletBannerItemsView>(ViewIds.walletBannerItemsView).toastBanner =
                banner.style == MobileOrchestrationApi.WalletBannerStyle.TOAST
        findViewById<WalletBannerItemsView>(ViewIds.walletBannerItemsView).walletBannerItems = banner.items.orEmpty().filter { walletBannerItem ->
            walletBannerItem.type != MobileOrchestrationApi.WalletBannerItemType.HERO_IMAGE
        }
        // Cleared on every bind so a previous banner's text-to-card routing does not carry over;
        // setCardClickUrl sets it again if the presenter calls it.
        findViewById<WalletBannerItemsView>(ViewIds.walletBannerItemsView).textClickedListener = null
        findViewById<CardView>(ViewIds.cardView).setCardBackgroundColor(
                ContextCompat.getColor(
                        context,
                        ColorIds.cardBackground
                )
        )
        // The banner field is updated only after the presenter has applied this banner.
        presenter.bind(banner)
        this.banner = banner
    }

    fun setCloseButtonListener(
        urlClickedCallback: (String, MobileOrchestrationApi.WalletBanner?) -> Unit,
        closeButtonClickedCallback: (MobileOrchestrationApi.WalletBanner) -> Unit
    ) {
        this.urlClickListener = urlClickedCallback
        findViewById<ImageView>(ViewIds.closeButton).setOnClickListener {
            // A tap before any banner is bound is ignored.
            banner?.let { banner -> closeButtonClickedCallback.invoke(banner) }
        }
    }

}
