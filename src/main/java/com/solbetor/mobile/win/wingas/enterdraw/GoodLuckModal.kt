/*
 * Shows a modal after a prize-draw entry. It states how many entries were made, plays a
 * falling-coins animation and then fills a slot from the home card list. That slot gets a compact
 * card aimed at the entry-submitted location if one exists, or otherwise a GasBack banner when the
 * wallet feature is enabled. Callers build the launch intent with createIntent, and onConnectViews
 * wires the screen. The card observer reruns whenever the observed list delivers a value. Card CTA
 * taps and banner taps both open another screen and then finish this one. Banner click
 * subscriptions live in disposables until onDestroy.
 */
package com.solbetor.mobile.win.wingas.enterdraw

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.solbetor.mobile.R
import com.solbetor.mobile.analytics.events.GasBackBannerTappedEvent
import com.solbetor.mobile.analytics.events.GasBackOverviewEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.WalletFeature
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.prompts.rate.RateUsNagScreenManager
import com.solbetor.ui.cardsView.CompactCardView
import com.solbetor.ui.components.GasBackDiscoveryView
import com.google.android.material.appbar.AppBarLayout
import unnamed.ActivityCloser
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsEventRecord
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import unnamed.DisposableExtensions
import javax.inject.Provider
import unnamed.HomeCardAnalyticsProcessor
import unnamed.HomeRepositoryDelegate

class GoodLuckModal : BaseActivity() {

    override val analyticsContext: String = "Win_Gas"
    override val screenName: String = "Win_Gas_Good_Luck_Modal"

    lateinit var networkUtilsDelegate: NetworkUtils
    lateinit var intentDelegate: IntentDelegate
    lateinit var analyticsDelegate: AnalyticsDelegate
    lateinit var deepLinkDelegate: DeepLinkDelegate
    lateinit var dataManagerDelegate: DataManagerDelegate
    lateinit var walletFeature: Provider<WalletFeature>
    lateinit var walletUtilsDelegate: WalletUtilsDelegate
    lateinit var homeRepositoryDelegate: HomeRepositoryDelegate
    lateinit var displayUtils: DisplayUtils
    lateinit var homeCardAnalyticsProcessorDelegate: HomeCardAnalyticsProcessor

    /**
     * Collects the banner click subscriptions so they are released in onDestroy and do not call
     * back into a destroyed activity.
     */
    private val disposables = CompositeDisposable()

    companion object {

        private const val ARG_ENTRIES = "arg_entries"

        // The entry count is stored under ARG_ENTRIES and read back in onConnectViews.
        fun createIntent(context: Context, entries: Int): Intent {
            return Intent(context, GoodLuckModal::class.java).apply {
                putExtra(ARG_ENTRIES, entries)
            }
        }
    }

    override fun getAppBarLayout(): AppBarLayout {
        return findViewById(R.id.appBarLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_good_luck_modal
    }

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar)
    }

    /**
     * The dismiss button also routes here, so back and dismiss both set RESULT_OK.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_OK)
    }

    override fun onConnectViews() {
        super.onConnectViews()
        // When offline, the activity finishes before any view, observer or prompt is set up.
        if (networkUtilsDelegate.isOffline()) {
            finish()
            return
        }

        findViewById<AppCompatButton>(R.id.dismissButton).setOnClickListener { onBackPressed() }
        // With no extras the count falls back to 1. If extras exist without the key, Bundle.getInt
        // gives 0. For 3 entries, both the plural quantity and the format argument are 3.
        val numEntries = intent.extras?.getInt(ARG_ENTRIES) ?: 1
        val entriesTextView: TypeFaceTextView = findViewById(R.id.goodLuckText)
        entriesTextView.text = resources.getQuantityString(R.plurals.good_luck_entries, numEntries, numEntries)

        // The composition loads asynchronously. Until it arrives, the view shows the placeholder
        // set below, and the listener then swaps in the loaded animation on a hardware layer.
        LottieCompositionFactory.fromAsset(this, "WinGas-FallingCoins.json").addListener(LottieListener<LottieComposition> {
            if(it != null) {
                findViewById<LottieAnimationView>(R.id.coinsAnimationView).setComposition(it)
                findViewById<LottieAnimationView>(R.id.coinsAnimationView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }
        })

        // The placeholder is set right away so the view is not empty while the asset loads.
        findViewById<LottieAnimationView>(R.id.coinsAnimationView).setImageResource(R.drawable.coins_placeholder)
        findViewById<LottieAnimationView>(R.id.coinsAnimationView).playAnimation()

        homeRepositoryDelegate.getCards().observe(this, EnterDrawCardsObserver())

        // The prompt manager is only attached to the lifecycle when it reports that the prompt
        // should show, so no lifecycle callbacks reach it otherwise.
        val rateUsNagScreenManager = RateUsNagScreenManager(this, dataManagerDelegate, this, analyticsDelegate, this, "Challenges")
        if (rateUsNagScreenManager.shouldShowPrompt()) {
            lifecycle.addObserver(rateUsNagScreenManager)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onStop() {
        super.onStop()
        // Stops the coin animation whenever the screen is no longer visible.
        findViewById<LottieAnimationView>(R.id.coinsAnimationView).cancelAnimation()
    }

    private fun openCtaUrl(ctaUrl: String) {
        // For deep links, a null resolved intent opens nothing, but the modal still finishes.
        if (deepLinkDelegate.isDeepLink(this, ctaUrl)) {
            deepLinkDelegate.getDeepLinkIntent(this, ctaUrl)?.let {
                startActivity(it)
            }
        } else {
            var uri = Uri.parse(ctaUrl)
            // Links without a scheme are opened as https
            if (uri.scheme == null) {
                uri = Uri.Builder().scheme("https").authority(ctaUrl).build()
            }
            BrowserUtils.openUrl(this, uri.toString())
        }
        finish()
    }

    /**
     * Forwards the card's analytics instruction to the processor, with this activity as the
     * context.
     */
    private fun trackCardAnalytics(fullCardDBEntity: AnalyticsEventRecord, personalizedCardAnalyticsInstructionEvent: MobileOrchestrationApi.PersonalizedCardAnalyticsInstructionEvent) {
        homeCardAnalyticsProcessorDelegate.process(fullCardDBEntity, personalizedCardAnalyticsInstructionEvent, this)
    }

    /**
     * Always opens the main screen on the savings tab. On the first tap only, it also opens the
     * GasBack overview.
     */
    private fun handleGasBackBannerTap() {
        analyticsDelegate.logEvent(GasBackBannerTappedEvent(this, "GasBackDiscoveryBanner"))
        startActivity(intentDelegate.createMainIntent(this, MainTags.SAVINGS))
        // The GasBack overview is opened only the first time the banner is tapped
        if (!dataManagerDelegate.hasSeenGasBackOverview()) {
            // The flag is set before navigating, so later taps skip the overview branch.
            dataManagerDelegate.setGasBackOverviewSeen()
            analyticsDelegate.logEvent(GasBackOverviewEvent(this, "GasBackDiscoveryBanner"))
            startActivity(deepLinkDelegate.getDeepLinkIntent(this, walletUtilsDelegate.getGasBackOverviewDeepLink()))
            ActivityCloser.close(this)
        }
        finish()
    }

    /**
     * Decides which of the two optional views fills the slot under the message.
     */
    private inner class EnterDrawCardsObserver : Observer<List<AnalyticsEventRecord>> {
        override fun onChanged(value: List<AnalyticsEventRecord>) {
            val list: List<AnalyticsEventRecord>? = value
            list?.let {
                var fullCardDBEntity: AnalyticsEventRecord? = null

                // Look for a compact card meant for the prize draw entry screen
                for (cardData in list) {
                    // The first card that is a compact card and lists the entry-submitted location
                    // wins; later matches are ignored.
                    if (cardData.card.type == MobileOrchestrationApi.PersonalizedCardType.COMPACT_CARD &&
                        cardData.appLocations.any { appLocationToken ->
                            appLocationToken.appLocation == MobileOrchestrationApi.AppLocation.PRIZE_DRAW_ENTRY_SUBMITTED
                        }) {
                        fullCardDBEntity = cardData
                        break
                    }

                }

                // Card margins arrive in dp and are converted to pixels before binding. The CTA
                // callback opens the URL and closes the modal.
                fullCardDBEntity?.let { cardEntity ->
                    val compactCardHolder = findViewById<CompactCardView>(R.id.compactCardView)
                    compactCardHolder?.let {
                        compactCardHolder.bindCard(
                            cardEntity,
                            displayUtils.dpToPx(cardEntity.card.topMargin, this@GoodLuckModal),
                            displayUtils.dpToPx(cardEntity.card.bottomMargin, this@GoodLuckModal),
                            { ctaUrl -> this@GoodLuckModal.openCtaUrl(ctaUrl) },
                            { fullCard, instructionEvent ->
                                this@GoodLuckModal.trackCardAnalytics(
                                    fullCard,
                                    instructionEvent
                                )
                            })
                        ViewUtils.show(it)
                        // Returning here keeps the GasBack banner hidden, so at most one of the
                        // card and the banner is shown.
                        return
                    }
                }

                // Without a matching card, show the GasBack banner when the wallet is available
                if (walletFeature.get().isEnabled()) {
                    val discoveryBanner = findViewById<GasBackDiscoveryView>(R.id.gasBackDiscoveryView)
                    discoveryBanner?.let {
                        ViewUtils.show(it)
                        // Each tap runs handleGasBackBannerTap. The subscription joins disposables
                        // so onDestroy disposes it.
                        DisposableExtensions.add(
                            disposables,
                            ViewUtils.createClickObservable(it)
                                .subscribe(Consumer<Unit> { handleGasBackBannerTap() })
                        )
                    }
                }
            }
        }
    }
}
