/*
 * Shows a quote banner card, forwards its clicks and quote progress to a RootBannerPresenter, and
 * draws an optional ad image when rendered. bindPresenter creates the presenter from the host's
 * callbacks and list position. Until then, every click and every updateQuoteProgress call is
 * dropped. The presenter receives this view as its RootBannerView, so render and
 * showProfileIncentive are the ways it updates the card.
 */
package com.solbetor.mobile.trips.home.view.rootBanner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.ArityQuoteAdUrlResponse
import com.solbetor.mobile.common.tripsdatabase.ProgressBarInfo
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import kotlinx.coroutines.CoroutineScope
import unnamed.ColorIds2
import unnamed.DimenRes
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewIds

class DrivesRootBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RootBannerView {

    /**
     * Marks which call-to-action was used. A value is passed to the rootQuoteCTAClicked callback
     * together with the quote info and the position, and ctaType gives its string form.
     */
    enum class QuoteCTAType(val ctaType: String) {
        Text("Text"),
        Button("Button"),
        Ad("Ad")
    }

    /**
     * This stays null until bindPresenter runs, and each bind replaces it. The listeners look it
     * up at click time.
     */
    private var presenter: RootBannerPresenter? = null

    init {
        Handler(Looper.getMainLooper())
        LayoutInflater.from(context)
            .inflate(LayoutIds.viewDrivesRootBanner, this, true)

        elevation = context.resources.getDimension(DimenRes.cardElevation)
        setBackgroundColor(ContextCompat.getColor(context, ColorIds2.cardBackground))

        // There are three separate tap targets: the whole banner, the quote button and the ad
        // image. Each one reports to a different presenter handler.
        findViewById<ConstraintLayout>(ViewIds.rootBannerLayout).setOnClickListener {
            presenter?.onRootBannerClicked()
        }

        findViewById<LinearLayout>(ViewIds.rootQuoteButton).setOnClickListener {
            presenter?.onQuoteButtonClicked()
        }

        findViewById<ImageView>(ViewIds.arityAdImage).setOnClickListener {
            presenter?.onCloseClicked()
        }
    }

    fun updateQuoteProgress(
        isQuoteReady: Boolean,
        quoteInProgress: Boolean,
        isQuoteCompleted: Boolean,
        progressBarInfo: ProgressBarInfo,
        isProgressBarBinded: Boolean,
        coroutineScope: CoroutineScope,
        progressMade: Int,
        arityAd: ArityQuoteAdUrlResponse?
    ) {
        // With no presenter bound, the update is discarded rather than queued, so a later bind
        // does not replay it.
        presenter?.updateQuoteState(
            isQuoteReady,
            quoteInProgress,
            isQuoteCompleted,
            progressBarInfo,
            isProgressBarBinded,
            coroutineScope,
            progressMade,
            arityAd
        )
    }

    /**
     * Builds a fresh presenter on each call. The constructor's argument order differs from this
     * method's: this view goes second, and countryUtilsDelegate comes before
     * rootBannerViewTracked.
     */
    fun bindPresenter(
        dataManagerDelegate: DataManagerDelegate,
        rootBannerActionButtonClicked: (Int) -> Unit,
        rootQuoteCTAClicked: (QuoteInfo, QuoteCTAType, Int) -> Unit,
        rootBannerViewTracked: (QuoteInfo, Int) -> Unit,
        countryUtilsDelegate: AppUtils,
        postion: Int,
        canTrackDrives: () -> Boolean,
        rootQuoteProgressBarViewed: (String) -> Unit,
        rootQuoteAnimationInProgress: (Int) -> Unit
    ) {
        presenter = RootBannerPresenter(
            dataManagerDelegate,
            this,
            rootBannerActionButtonClicked,
            rootQuoteCTAClicked,
            countryUtilsDelegate,
            rootBannerViewTracked,
            postion,
            canTrackDrives,
            rootQuoteProgressBarViewed,
            rootQuoteAnimationInProgress
        )
    }

    override fun showProfileIncentive(
        isRootProfileIncentiveEnabled: Boolean,
        rootProfileIncentiveAmount: String?,
        rootProfileIncentiveEnd: String?
    ) {
        // When the incentive is disabled, nothing is written, so the three labels keep the text
        // they had from the layout or from an earlier call.
        if (isRootProfileIncentiveEnabled) {
            findViewById<TextView>(ViewIds.finishQuoteLabel).text =
                context.getString(StringIds.finishQuoteIncentiveLabel, rootProfileIncentiveAmount)
            findViewById<TextView>(ViewIds.rootQuoteViewTitle).text =
                context.getString(StringIds.rootQuoteIncentiveTitle, rootProfileIncentiveAmount)
            // The description is formatted first and then parsed as HTML, so markup in the
            // resource shows as styled text. The end value is the first format argument and the
            // amount is the second.
            findViewById<TextView>(ViewIds.rootQuoteViewDesc).text =
                Html.fromHtml(context.getString(StringIds.rootQuoteIncentiveDesc, rootProfileIncentiveEnd, rootProfileIncentiveAmount))
        }
    }

    override fun render(viewState: RootBannerViewState) {
        // Only QuoteReadyState draws anything. Other quote states leave the ad image untouched.
        when (viewState.quoteState) {
            is QuoteReadyState -> {
                // If there is no ad response, or it has no image, the method returns before the ad
                // view is shown.
                val image = viewState.adResponse?.image ?: return
                findViewById<ImageView>(ViewIds.arityAdImage).run {
                    ViewUtils.show(this)
                    // The this@ qualifier is needed because the receiver inside run is the
                    // ImageView. The background goes on the banner itself.
                    this@DrivesRootBannerView.setBackgroundColor(ContextCompat.getColor(context, ColorIds2.cardBackground))
                    ImageLoaderFactory.with(context)
                        .asBitmap()
                        .load(image)
                        .override(
                            viewState.adResponse?.width?.toInt()?.let {
                                RxUtils.dpToPx(it)
                            } ?: ViewGroup.LayoutParams.MATCH_PARENT,
                            viewState.adResponse?.height?.toInt()?.let {
                                RxUtils.dpToPx(it)
                            } ?: ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        .U0()
                        .into(this)
                }
            }
        }
    }
}
