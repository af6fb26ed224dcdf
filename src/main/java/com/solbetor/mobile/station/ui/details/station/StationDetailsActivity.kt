/*
 * Drives the station details screen: it finds its section views, implements their listener
 * interfaces, and turns each user action into a presenter call, a view model call or a launch of
 * another screen built by IntentDelegate. onConnectViews sets up the whole flow: view fields are
 * bound, the receipt capture and deal views are hooked to the upside view model, and observers are
 * started. Those observers push venue, map and station data into that view model and render slices
 * of its viewState and its one-off events. Animation and click subscriptions, plus a global layout
 * listener, are released in onDestroy.
 */
package com.solbetor.mobile.station.ui.details.station

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import bubbleshowcase.toCompletable
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.DiscountUtilsDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.BadgeAdModalModel
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.interfaces.AnalyticsContextProvider
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.dialPhoneNumber
import com.solbetor.mobile.common.utils.goneView
import com.solbetor.mobile.common.utils.onThrottledClick
import com.solbetor.mobile.common.utils.visibleOrGone
import com.solbetor.mobile.common.utils.visibleView
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.amenities.AmenitiesActivity
import com.solbetor.mobile.station.ui.details.instantwin.InstantWinContainerView
import com.solbetor.mobile.station.ui.details.station.amenities.AmenitiesSectionView
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.coachmark.DynamicDiscountCoachMarkView
import com.solbetor.mobile.station.ui.details.station.emergency.EmergencySectionView
import com.solbetor.mobile.station.ui.details.station.favorites.FavoriteStationManager
import com.solbetor.mobile.station.ui.details.station.directions.StationDirectionsButtonView
import com.solbetor.mobile.station.ui.details.venue.mapdirections.MapDirectionsButtonView
import com.solbetor.mobile.station.ui.details.station.getupside.GetUpsideSectionView
import com.solbetor.mobile.station.ui.details.station.getupside.activation.ActivateDealView
import com.solbetor.mobile.station.ui.details.station.getupside.receipt.ReceiptCaptureManager
import com.solbetor.mobile.station.ui.details.station.getupside.receipt.UploadReceiptView
import com.solbetor.mobile.station.ui.details.station.prices.PricesSectionView
import com.solbetor.mobile.station.ui.details.station.prices.StationPriceCellView
import com.solbetor.mobile.station.ui.details.station.pwgb.PayNotAcceptedPresenter
import com.solbetor.mobile.station.ui.details.station.ratings.RatingsSectionView
import com.solbetor.mobile.station.ui.details.station.reviews.ReviewsSectionView
import com.solbetor.mobile.station.ui.details.station.spotters.TopSpottersSectionView
import com.solbetor.mobile.station.ui.details.station.stationedit.StationEditButtonView
import com.solbetor.mobile.station.ui.details.venue.VenueInfoView
import com.solbetor.mobile.station.ui.details.venue.VenueScrollView
import com.solbetor.mobile.station.ui.details.venue.hours.HoursView
import com.solbetor.mobile.station.ui.details.viewmodels.GetUpsideEvent
import com.solbetor.mobile.station.ui.details.viewmodels.GetUpsideViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.HeroImageType
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.UploadReceiptType
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import com.solbetor.mobile.station.ui.list.EnterpriseStationModalActivity
import com.solbetor.mobile.station.utils.AppIndexingManager
import com.solbetor.prompts.rate.RateUsNagScreenManager
import com.solbetor.ui.CountdownView
import com.solbetor.ui.NavigationHelper
import com.solbetor.ui.NavigationTarget
import com.solbetor.ui.dialogs.MessageDialogFragment
import com.solbetor.ui.dialogs.PremiumUpSellDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.CardBottomSheetFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.HoursDialog
import unnamed.HtmlUtils
import dagger.Lazy
import unnamed.addTo
import unnamed.launchDirections
import unnamed.launchDirectionsWithSearch

/**
 * Acts as the presenter's view and as the listener for each section view; most overrides either
 * launch a screen, update one section, or forward straight to the presenter or the upside view
 * model.
 */
class StationDetailsActivity :
    BaseActivity(),
    StationRatingView,
    RatingsSectionView.RatingSubmitListener,
    PricesSectionView.PriceReportListener,
    AmenitiesSectionView.AmenitiesListener,
    TopSpottersSectionView.TopSpottersSectionListener,
    com.solbetor.mobile.station.ui.details.venue.adbadges.AdBadgesView.AdBadgesListener,
    AnalyticsContextProvider,
    AppIndexingManager.AppActionDelegate,
    StationEditButtonView.StationEditCallbacks,
    ReviewsSectionView.ReviewsSectionListener,
    HoursView.HoursListener,
    InstantWinContainerView.ContestListener,
    EmergencySectionView.StationActions,
    PayNotAcceptedPresenter.TransitionListener,
    StationPriceCellView.PriceClickListener,
    FavoriteStationManager.FavouriteListListener,
    StationDirectionsButtonView.DirectionsListener,
    MapDirectionsButtonView.MapDirectionsListener,
    VenueInfoView.VenueInfoListener,
    com.solbetor.mobile.station.ui.details.venue.paybutton.PayButtonView.PayButtonViewListener,
    GetUpsideSectionView.FilterSectionView {

    /**
     * Dagger's Lazy defers building the view model until get() is first called; the by-lazy
     * property below keeps that one instance.
     */
    @Inject
    lateinit var lazyGetUpsideViewModel: Lazy<GetUpsideViewModel>

    /**
     * First read happens in onConnectViews, where bound member references such as
     * upsideViewModel::onActivateDealClicked resolve the instance, so injection must be done
     * before onConnectViews runs.
     */
    private val upsideViewModel by lazy { lazyGetUpsideViewModel.get() }

    @Inject
    lateinit var lazyStationViewModel: Lazy<StationViewModel>
    private val stationViewModel by lazy { lazyStationViewModel.get() }

    @Inject
    lateinit var lazyVenueViewModel: Lazy<VenueViewModel>
    private val venueViewModel by lazy { lazyVenueViewModel.get() }

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate

    @Inject
    lateinit var discountUtilsDelegate: DiscountUtilsDelegate

    @Inject
    lateinit var displayUtils: DisplayUtils

    @Inject
    lateinit var receiptCaptureManager: ReceiptCaptureManager

    @Inject
    lateinit var favoriteStationManager: FavoriteStationManager

    /**
     * Assigned in onConnectViews; reading it earlier throws UninitializedPropertyAccessException,
     * so observers that touch these views are started only after the assignments.
     */
    private lateinit var postLoadContainer: ViewGroup
    private lateinit var pricesSectionView: PricesSectionView
    private lateinit var reviewsTitle: TextView
    private lateinit var activateDealView: ActivateDealView
    private lateinit var uploadReceiptView: UploadReceiptView
    private lateinit var getUpsideSectionView: GetUpsideSectionView


    /**
     * May still be unset when app indexing asks for a title or deep link, which is why those
     * getters check isInitialized before using it.
     */
    @Inject
    lateinit var presenter: StationDetailsPresenter

    @Inject
    lateinit var appIndexingManager: AppIndexingManager

    @Inject
    lateinit var shareNotifier: NavigationTarget

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    /**
     * Holds throttled-click subscriptions from the deal upgrade dialog; all are disposed in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Each keeps only the latest fade subscription of its kind, so a repeated show or hide
     * disposes the previous one before starting again.
     */
    private var showDisposable: Disposable? = null
    private var hideDisposable: Disposable? = null
    /**
     * Created on the first showCardBottomSheet call and reused after that.
     */
    private var bottomSheetFragment: BottomSheetDialogFragment? = null

    /**
     * Both the analytics context and the screen name report this same value.
     */
    private val stationDetailsAnalyticsContext = "Station_Details"
    private val stationDetailsScreenName = "Station_Details"

    override fun getLayoutId(): Int = R.layout.station_details_view

    /**
     * Runs on every global layout pass of the view tree and reports the reviews section's bottom
     * edge, less the review padding in pixels, to presenter.onScrolled; for example, a bottom of
     * 1200 px with a padding of 48 px sends 1152.
     */
    private val reviewLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val reviewView = findViewById<ReviewsSectionView>(R.id.reviewSectionView)
        presenter.onScrolled(reviewView.bottom - displayUtils.dimenToPixels(R.dimen.review_padding, this@StationDetailsActivity))
    }

    /**
     * Passed to uploadReceiptView.startCountdown for each StartCountdown event, so the view model
     * learns when the countdown reaches zero.
     */
    private val countdownListener = object : CountdownView.CountdownFinishListener {
        override fun onFinished() {
            upsideViewModel.onCountdownFinished()
        }
    }

    fun getScreenTitle(): String {
        return this.getString(R.string.screenTitle_stationDetails)
    }

    /**
     * Before injection the presenter cannot be asked, so the fixed screen title string is returned
     * instead.
     */
    override fun getAppIndexingTitle(): String? {
        return if (this::presenter.isInitialized) {
            presenter.getAppIndexingTitle()
        } else {
            this.getString(R.string.screenTitle_stationDetails)
        }
    }

    /**
     * Same guard as the title: a fixed deep link is returned until the presenter exists.
     */
    override fun getAppIndexingDeepLink(): String? {
        return if (this::presenter.isInitialized) {
            presenter.getAppIndexingDeepLink()
        } else {
            "solbetor://search/"
        }
    }

    /**
     * Disposes the fade and click subscriptions so none of them touch views after destruction; the
     * layout listener is removed while findViewById can still find the reviews view, which is why
     * super.onDestroy comes last.
     */
    override fun onDestroy() {
        showDisposable?.dispose()
        hideDisposable?.dispose()
        disposables.dispose()
        viewUnbinder.unbind()
        findViewById<ReviewsSectionView>(R.id.reviewSectionView).viewTreeObserver.removeOnGlobalLayoutListener(reviewLayoutListener)
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * A PremiumUpSellDialog that the fragment manager restores after recreation has no listeners
     * set, so they are attached again on each resume.
     */
    override fun onResume() {
        super.onResume()
        bindPremiumUpSellListeners()
    }

    override fun setVenueHeader(name: String?) {
        supportActionBar?.title = name
    }

    /**
     * Order matters: view fields are assigned first, then listeners are hooked, and the observers
     * start last because their callbacks use those fields.
     */
    override fun onConnectViews() {
        super.onConnectViews()
        postLoadContainer = findViewById(R.id.stationdetails_postload_container)
        pricesSectionView = findViewById(R.id.stationdetails_prices_card)
        reviewsTitle = findViewById(R.id.stationdetails_reviews_title)
        activateDealView = findViewById(R.id.activateDealView)
        uploadReceiptView = findViewById(R.id.uploadReceiptView)
        getUpsideSectionView = findViewById(R.id.getUpsideSection)

        viewUnbinder.track(reviewsTitle)

        // Paired with the removal in onDestroy; the same listener instance must be used for both
        // calls.
        findViewById<ReviewsSectionView>(R.id.reviewSectionView).viewTreeObserver.addOnGlobalLayoutListener(reviewLayoutListener)

        // Camera or chooser errors become a long toast, while a captured image's path goes to the
        // presenter through submitReceiptImage.
        receiptCaptureManager.listener = object : ReceiptCaptureManager.Listener {
            override fun onError(error: String) {
                showMessageToast(error)
            }

            override fun onSuccess(pathToImage: String) {
                submitReceiptImage(pathToImage)
            }
        }

        // The member references are bound here, so every tap goes to the upside view model
        // instance that exists at this point.
        activateDealView.setListeners(
            upsideViewModel::onActivateDealClicked,
            upsideViewModel::onActivateDealDismissed
        )

        uploadReceiptView.setListeners(
            upsideViewModel::onUploadReceiptClicked,
            upsideViewModel::onUploadReceiptHelpClicked,
            upsideViewModel::onUploadReceiptDismissed
        )

        // These run in order: input wiring from the other view models first, then rendering of
        // view state, then handling of one-off events.
        observeViewModels()
        observeViewModel()
        observeEvents()
    }

    private fun launchPaymentSetup() {
        // Opens login with the payment-setup message and title for request code 514;
        // onActivityResult here leaves that code to the superclass.
        startActivityForResult(
                intentDelegate.createLoginIntent(
                    this,
                    getString(R.string.v3_login_message),
                    getString(R.string.login_title),
                    true,
                    false
                ), 514
        )
    }

    /**
     * Reuses the dialog under the "premiumUpSell" tag when one exists, so in that case the new
     * texts are not applied and only the listeners are refreshed; cancelling and dismissing both
     * go to onCancelUpsellClicked.
     */
    private fun showPremiumUpSell(
        body: String,
        title: String,
        primaryCTA: String,
        secondaryCTA: String,
        primaryUrl: String,
        heroImageType: HeroImageType
    ) {
        // The when expression covers both HeroImageType values, so adding a value forces a new
        // branch here.
        val resId: Int = when (heroImageType) {
            HeroImageType.PAY -> R.drawable.ic_membership_payments_solbetor_pay
            HeroImageType.PREMIUM -> R.drawable.ic_membership_payments_solbetor_premium
        }

        val fragment = supportFragmentManager
            .findFragmentByTag("premiumUpSell") as? PremiumUpSellDialog
            ?: PremiumUpSellDialog.newInstance(body, title, primaryCTA, secondaryCTA, primaryUrl, resId)
        fragment.setPrimaryClickListener(presenter::onJoinPayClicked)
        fragment.setSecondaryClickListener(presenter::onCancelUpsellClicked)
        fragment.setDismissListener(presenter::onCancelUpsellClicked)

        // Guards against a second show when the same event arrives while the dialog is already
        // attached.
        if (!fragment.isAdded) {
            fragment.show(supportFragmentManager.beginTransaction(), "premiumUpSell")
        }
    }

    private fun bindPremiumUpSellListeners() {
        val fragment = supportFragmentManager.findFragmentByTag("premiumUpSell") as? PremiumUpSellDialog

        fragment?.setPrimaryClickListener(presenter::onJoinPayClicked)
        fragment?.setSecondaryClickListener(presenter::onCancelUpsellClicked)
        fragment?.setDismissListener(presenter::onCancelUpsellClicked)
    }

    /**
     * Fades the receipt view in to full opacity over 700 ms; it becomes visible when subscribed,
     * so the fade starts from its current alpha.
     */
    private fun showUploadReceiptAnimation() =
        uploadReceiptView.animate()
            .alpha(1f)
            .setDuration(700)
            .apply { setInterpolator(AccelerateDecelerateInterpolator()) }
            .toCompletable()
            .doOnSubscribe {
                uploadReceiptView.visibleView()
            }

    /**
     * Fades out over 700 ms and only marks the view gone on completion, so the fade plays before
     * the view leaves the layout.
     */
    private fun hideUploadReceiptAnimation() =
        uploadReceiptView.animate()
            .alpha(0f)
            .setDuration(700)
            .apply { setInterpolator(AccelerateInterpolator()) }
            .toCompletable()
            .doOnComplete {
                uploadReceiptView.goneView()
            }

    /**
     * Maps each receipt state to its view method; Ready and Approved carry only a message, while
     * InReview and Rejected also carry a title.
     */
    private fun updateUploadReceiptView(uploadReceiptType: UploadReceiptType) {
        when (uploadReceiptType) {
            is UploadReceiptType.Ready -> uploadReceiptView.showReady(uploadReceiptType.message)
            is UploadReceiptType.InReview -> uploadReceiptView.showInReview(uploadReceiptType.title, uploadReceiptType.message)
            is UploadReceiptType.Approved -> uploadReceiptView.showApproved(uploadReceiptType.message)
            is UploadReceiptType.Rejected -> uploadReceiptView.showRejected(uploadReceiptType.title, uploadReceiptType.message)
        }
    }

    private fun refresh() {
        presenter.refresh()
    }

    /**
     * Only the positive button retries activation; cancel just closes the dialog.
     */
    private fun showRetryDialog() {
        val builder = MaterialDialog.Builder(this)
        builder.title(R.string.get_upside)
        builder.content(R.string.dialog_adddiscount_fail)
        builder.positiveText(R.string.ok)
        builder.negativeText(R.string.cancel)
        builder.onPositive { _, _ -> upsideViewModel.retryActivation() }
        builder.show()
    }

    private fun showStationUpdatedDialog() {
        // The refresh is requested before the notice appears, so data reloads while the user reads
        // it.
        refresh()
        val builder = MaterialDialog.Builder(this)
        builder.title(R.string.error_station_changed_title)
        builder.content(R.string.error_station_changed_message)
        builder.positiveText(R.string.ok)
        builder.build().show()
    }

    private fun showInfoDialog(message: String) {
        MessageDialogFragment.newInstance(message).show(fragmentManager, MessageDialogFragment.TAG)
    }

    private fun showDiscountDialog(discountDifference: String) {
        // Inflated with no parent because the dialog supplies its own container.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_deal_upgrade, null)

        val fuelDiscountPerLitre = dialogView.findViewById<TextView>(R.id.pwgbDialogTitle)
        fuelDiscountPerLitre.text =
            dialogView.context.getString(R.string.fuel_discount_per_litre, discountDifference)

        val discountDescription = dialogView.findViewById<TextView>(R.id.pwgbDialogContent)
        // The description string is parsed as HTML with flags 0 before it is shown.
        val description = HtmlUtils.fromHtml(dialogView.context.getString(R.string.deal_description), 0)
        discountDescription.text = description

        val acceptUpgradeButton = dialogView.findViewById<Button>(R.id.pwgbDialogButton)
        // Throttled so rapid taps send one acceptance; the subscription is kept in disposables
        // until onDestroy.
        acceptUpgradeButton.onThrottledClick {
            upsideViewModel.onDealUpgradeAccepted()
        }.addTo(disposables)

        MaterialDialog.Builder(this)
            .customView(dialogView, false)
            .build()
            .show()
    }

    override fun showMessage(resId: Int) {
        ToastFactory.INSTANCE.showToast(this, resId, Toast.LENGTH_LONG)
    }

    /**
     * A null message falls back to the camera error string.
     */
    private fun showMessageToast(message: String?) {
        ToastFactory.INSTANCE.showToast(
            this,
            message ?: getString(R.string.camera_error), Toast.LENGTH_LONG
        )
    }

    private fun submitReceiptImage(pathToImage: String) {
        presenter.onPhotoPathReceived(pathToImage)
    }

    /**
     * Posted 100 ms later so that activateDealView has been measured after its visibility change;
     * a gone view reports height 0, giving a 10 px margin, while a 120 px view gives 130 px.
     */
    private fun adjustEditButtonMargin() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // Keep the edit button 10 pixels above the activate deal view
                val layoutParams = findViewById<StationEditButtonView>(R.id.stationEditButton).layoutParams as LinearLayout.LayoutParams
                layoutParams.bottomMargin = activateDealView.height + 10
                findViewById<StationEditButtonView>(R.id.stationEditButton).layoutParams = layoutParams
            },
            100
        )
    }

    private fun observeViewModels() {
        // Null emissions are skipped, so a cleared venue id, map state or station never resets
        // what the upside view model already holds.
        venueViewModel.venueId.observe(this, Observer { venueId ->
            if (venueId != null) {
                upsideViewModel.setVenueId(venueId)
            }
        })

        venueViewModel.mapState.observe(this, Observer { mapState ->
            if (mapState != null) {
                upsideViewModel.setMapState(mapState)
            }
        })

        stationViewModel.station.observe(this, Observer { station ->
            if (station != null) {
                upsideViewModel.setStation(station)
            }
        })
    }

    /**
     * Each observer maps viewState to one field and applies distinctUntilChanged, so a view is
     * updated only when that field changes rather than on every state emission.
     */
    private fun observeViewModel() {
        upsideViewModel.viewState.map { it.isActivateDealVisible }.distinctUntilChanged().observe(this, Observer {
            if (it != null) {
                activateDealView.visibleOrGone(it)
                // The edit button's margin depends on the deal view's height, so it is recomputed
                // after every visibility change.
                adjustEditButtonMargin()
            }
        })

        upsideViewModel.viewState.map { it.isLoading }.distinctUntilChanged().observe(this, Observer {
            // Loading state drives both the activate-deal view and the section view together.
            if (it != null) {
                activateDealView.setLoading(it)
                findViewById<GetUpsideSectionView>(R.id.getUpsideSection).setLoading(it)
            }
        })

        upsideViewModel.viewState.map { it.offerText }.distinctUntilChanged().observe(this, Observer {
            if (it != null) {
                activateDealView.setOfferText(it)
            }
        })

        upsideViewModel.viewState.map { it.isDealActivated }.distinctUntilChanged().observe(this, Observer {
            if (it != null) {
                activateDealView.setDealActivated(it)
                findViewById<GetUpsideSectionView>(R.id.getUpsideSection).setDealActivated(it)
            }
        })

        upsideViewModel.viewState.map { it.isUploadReceiptVisible }.distinctUntilChanged().observe(this, Observer {
            if (it != null) {
                // Show and hide each dispose only their own previous subscription; both animate
                // the same view's alpha.
                if (it) {
                    this.showDisposable?.dispose()
                    this.showDisposable = this.showUploadReceiptAnimation().subscribe()
                } else {
                    this.hideDisposable?.dispose()
                    this.hideDisposable = this.hideUploadReceiptAnimation().subscribe()
                }
            }
        })

        upsideViewModel.viewState.map { it.isUploadEnabled }.distinctUntilChanged().observe(this, Observer {
            if (it != null) {
                uploadReceiptView.setUploadEnabled(it)
            }
        })

        upsideViewModel.viewState.map { it.isUploading }.distinctUntilChanged().observe(this, Observer {
            if (it != null) {
                uploadReceiptView.setUploading(it)
            }
        })

        upsideViewModel.viewState.map { it.isCountdownVisible }.distinctUntilChanged().observe(this, Observer {
            if (it != null) {
                uploadReceiptView.setCountdownVisible(it)
            }
        })

        upsideViewModel.viewState.map { it.uploadReceiptType }.distinctUntilChanged().observe(this, Observer {
            if (it != null) {
                updateUploadReceiptView(it)
            }
        })

        upsideViewModel.viewState.map { it.isDealAvailable }.distinctUntilChanged().observe(this, Observer {
            if (it != null) {
                getUpsideSectionView.setDealAvailable(it)
            }
        })
    }

    /**
     * Argument-free events are matched by equality and events with data by type; an event that
     * matches no branch is ignored.
     */
    private fun observeEvents() {
        upsideViewModel.events.observe(this, Observer {
            it?.let { event ->
                when {
                    event == GetUpsideEvent.LaunchPaymentSetup -> launchPaymentSetup()
                    event == GetUpsideEvent.ShowRetryDialog -> showRetryDialog()
                    event == GetUpsideEvent.PromptRateUs -> promptRateUs()
                    event == GetUpsideEvent.StationUpdated -> showStationUpdatedDialog()
                    event == GetUpsideEvent.HideCoachMark -> hideCoachMark()
                    event == GetUpsideEvent.OpenWallet -> openWallet()
                    event == GetUpsideEvent.OpenHowItWorks -> launchIntentDelegate()
                    event is GetUpsideEvent.CaptureReceipt -> receiptCaptureManager.start()
                    event is GetUpsideEvent.ShowPremiumUpSell -> showPremiumUpSell(
                        event.body, event.title, event.primaryCta, event.secondaryCta, event.primaryUrl, event.heroImageType
                    )
                    event is GetUpsideEvent.ShowError -> showMessageToast(event.message)
                    // The countdown gets the remaining milliseconds: an end time 90000 ms after
                    // now starts a 90-second countdown, and an end time already past gives a
                    // negative value.
                    event is GetUpsideEvent.StartCountdown -> uploadReceiptView.startCountdown(event.endTime - System.currentTimeMillis(), countdownListener)
                    event is GetUpsideEvent.ShowDealUpgrade -> showDiscountDialog(event.discountDifference)
                }
            }
        })
    }

    private fun launchIntentDelegate() {
        startActivity(intentDelegate.createHowItWorksIntent(this))
    }

    /**
     * The manager is registered as a lifecycle observer only when it reports that the prompt
     * should show.
     */
    private fun promptRateUs() {
        val rateUsNagScreenManager = RateUsNagScreenManager(this, dataManagerDelegate, this, analyticsDelegate, this, "DealAlerts")
        if (rateUsNagScreenManager.shouldShowPrompt()) {
            lifecycle.addObserver(rateUsNagScreenManager)
        }
    }

    override fun openReviewsList(requestCode: Int) {
        // Uses the caller's request code and a slide-in transition.
        startActivityForResult(intentDelegate.createReviewsIntent(this), requestCode)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_transition)
    }

    /**
     * Scrolls vertically only, with x held at 0.
     */
    override fun restoreScrollPosition(yPointOfRatingsSection: Int) {
        findViewById<VenueScrollView>(R.id.scrollView).scrollTo(0, yPointOfRatingsSection)
    }

    override fun onRatingSubmitted(
        requestCode: Int,
        reviewSettings: WsReviewSettings?,
        station: WsStation?,
        hasReviews: Boolean,
        ratingValue: Int
    ) {
        startActivityForResult(intentDelegate.createWriteReviewIntent(this, reviewSettings, station, hasReviews, ratingValue), requestCode)
        overridePendingTransition(R.anim.slide_up, R.anim.no_transition)
    }

    override fun openReviewPhotos(reviewId: Int) {
        // Review photos open under request code 510.
        startActivityForResult(intentDelegate.createReviewDetailsIntent(this, reviewId), 510)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_transition)
    }

    override fun showAmenities(featureIdList: List<Int>, country: String) {
        startActivity(AmenitiesActivity.createIntent(this, featureIdList, country))
        overridePendingTransition(R.anim.slide_up, R.anim.no_transition)
    }

    fun shareStation(station: WsStation) {
        NavigationHelper.shareStation(this, station, shareNotifier)
    }

    override val analyticsContext: String
        get() = stationDetailsAnalyticsContext

    override val screenName: String
        get() = stationDetailsScreenName

    override fun onReviewRated(messageResId: Int) {
        showInfoDialog(getString(messageResId))
    }

    override fun expandMap(shouldAnimate: Boolean) {
        appBarLayout.setExpanded(true, shouldAnimate)
    }

    override fun contractMap(shouldAnimate: Boolean) {
        appBarLayout.setExpanded(false, shouldAnimate)
    }

    override fun showStation(station: WsStation) {
        // Station edit opens with the station's id under request code 522.
        startActivityForResult(intentDelegate.createStationEditIntent(this, station.id), 522)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_transition)
    }

    fun openStationFeedback(station: WsStation) {
        startActivityForResult(intentDelegate.createStationFeedbackIntent(this, station), 521)
    }

    fun openStationReport(country: String?, station: WsStation) {
        // The country comes from the station's own info.
        val countryIso = station.info.country
        startActivityForResult(intentDelegate.createStationReportIntent(this, countryIso, station), 520)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_transition)
    }

    // the emergency card's buttons: its report, its status history, sharing the station
    override fun onStationShared(memberId: String, station: WsStation) = openStationReport(memberId, station)

    override fun onStationSelected(toStation: WsStation) = openStationFeedback(toStation)

    override fun onStationClosed(station: WsStation) = shareStation(station)

    /**
     * Starts the pay-not-supported screen with a shared-element transition that pairs the tapped
     * view with the given transition name.
     */
    override fun onTransition(transitionName: String, view: View) {
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this,
            androidx.core.util.Pair<View, String>(view, transitionName)
        )
        ContextCompat.startActivity(
            this,
            intentDelegate.createPayNotSupportedIntent(this),
            options.toBundle()
        )
    }

    /**
     * Uses the same wallet intent and request code 531 as openWalletForPay.
     */
    fun openWallet() {
        startActivityForResult(intentDelegate.createWalletIntent(this), 531)
    }

    override fun onSpotterClicked(isOwnProfile: Boolean, memberName: String) {
        startActivity(intentDelegate.createProfileIntent(this, isOwnProfile, memberName))
    }

    fun openAddLoyalty() {
        // Shares request code 9037 with openLoyalty and onUnenrolled.
        startActivityForResult(intentDelegate.createAddLoyaltyIntent(this), 9037)
    }

    override fun openLink(deepLinkUrl: String) {
        // When the link yields no intent, nothing is launched.
        deepLinkDelegate.getDeepLinkIntent(this, deepLinkUrl)?.let {
            startActivity(it)
        }
    }

    fun openWalletForPay() {
        startActivityForResult(intentDelegate.createWalletIntent(this), 531)
    }

    fun resetPrices() {
        // Clears the prices card by passing nulls and report type 0.
        pricesSectionView.setData(null, null, null, 0)
    }

    /**
     * Reveals the section container once station data has arrived.
     */
    override fun onStationDataUpdated() {
        postLoadContainer.visibleView()
    }

    fun onPayNowClicked() {
        presenter.onPayInfoClicked()
    }

    override fun onPriceReportSubmitted(requestCode: Int, station: WsStation, reportType: Int) {
        startActivityForResult(intentDelegate.createPriceReportIntent(this, station, reportType), requestCode)
    }

    override fun onStationPriceSelected(requestCode: Int, station: WsStation?, reportType: Int, fuelProductId: Int) {
        startActivityForResult(intentDelegate.createFuelPriceReportIntent(this, station, reportType, fuelProductId), requestCode)
    }

    fun openLoyalty() {
        startActivityForResult(intentDelegate.createLoyaltyIntent(this), 9037)
    }

    override fun showPayUpsell(station: WsStation?) {
        // A null station leaves the section hidden; otherwise the section is shown and given the
        // station.
        station?.let {
            findViewById<GetUpsideSectionView>(R.id.getUpsideSection).visibleView()
            findViewById<GetUpsideSectionView>(R.id.getUpsideSection).updateStation(it)
        }
    }

    override fun onDealActivated() {
        upsideViewModel.onGetUpsideSectionClicked()
    }

    fun showPrices(station: WsStation?, fuelProduct: List<WsFuelProduct>?, contest: WsInstantWinContest?, reportType: Int) {
        pricesSectionView.setData(station, fuelProduct, contest, reportType)
    }

    override fun showAwardedPoints(points: Int) {
        pricesSectionView.showAwardedPoints(points)
    }

    override fun openDirections(venueInfo: WsVenueInfo) {
        launchDirections(venueInfo, this)
    }

    override fun openDirectionsWithSearch(venueInfo: WsVenueInfo, search: SARSearch) {
        launchDirectionsWithSearch(venueInfo, search, this)
    }

    override fun dialPhone(phoneNumber: String) {
        dialPhoneNumber(phoneNumber, this)
    }

    override fun showDynamicDiscount() {
        // Both visibility toggles recompute the edit button margin, since its value comes from
        // this view's height.
        activateDealView.visibleView()
        adjustEditButtonMargin()
    }

    override fun hideDynamicDiscount() {
        activateDealView.goneView()
        adjustEditButtonMargin()
    }

    override fun onPriceStepChanged(priceType: Int) {
        presenter.setPriceType(priceType)
    }

    override fun hidePayUpsell() {
        findViewById<GetUpsideSectionView>(R.id.getUpsideSection).goneView()
    }

    override fun onContestSelected(contest: WsInstantWinContest) {
        startActivity(intentDelegate.createInstantWinIntent(this, contest))
    }

    fun openMembership() {
        startActivity(intentDelegate.createMembershipIntent(this, false, false))
    }

    fun openBadgeAdModal(badgeAdModalModel: BadgeAdModalModel) {
        startActivity(intentDelegate.createBadgeAdModalIntent(this, badgeAdModalModel))
    }

    override fun onLogoClick() {
        startActivity(EnterpriseStationModalActivity.createIntent(this))
    }

    override fun dismissUpSell() {
        (supportFragmentManager.findFragmentByTag("premiumUpSell") as? PremiumUpSellDialog)?.dismiss()
    }

    override fun showDynamicDiscountCoachmark() {
        findViewById<DynamicDiscountCoachMarkView>(R.id.dynamicDiscountCoachMarkView).showType(1)
    }

    fun hideCoachMark() {
        findViewById<DynamicDiscountCoachMarkView>(R.id.dynamicDiscountCoachMarkView).goneView()
    }

    override fun showSchedule(status: String, dayHoursList: List<Pair<String, String>>?, isOpen247: Boolean) {
        // A null hours list is shown as an empty one.
        HoursDialog(this, status, dayHoursList.orEmpty(), isOpen247).show()
    }

    fun showPayNotSupportedModal() {
        startActivity(intentDelegate.createPayNotSupportedIntent(this))
    }

    fun openPay(instrumentId: String, payStation: PayStation) {
        startActivity(intentDelegate.createPayIntent(this, instrumentId, payStation))
    }

    // the pay button's listener: paying opens the wallet's pay flow; an unfinished enrolment is set up in the wallet
    // (request 9037: back with OK, the button tries again); location services off opens their settings
    override fun onStartPayment(instrumentId: String, station: PayStation) = openPay(instrumentId, station)

    override fun onUnenrolled() = startActivityForResult(intentDelegate.createWalletIntent(this), 9037)

    override fun onEnrollmentIncomplete() = onUnenrolled()

    /**
     * Bad standing opens the wallet under 531, unlike onUnenrolled, which uses 9037.
     */
    override fun onBadStanding() = openWalletForPay()

    override fun onLocationServicesDisabled() = startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))

    fun showNoPaymentMethodDialog() {
        // Only the positive button opens the wallet; both buttons dismiss the dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.gas_buddy_payment_method_dialog_title)
            .setMessage(R.string.gas_buddy_payment_method_dialog_no_payment_type_message)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.add_payment_method) { dialog, _ ->
                openWalletForPay()
                dialog.dismiss()
            }
            .show()
    }

    fun showPaymentDataErrorDialog() {
        // Same two-button layout as the no-payment-method dialog, with a data error message.
        AlertDialog.Builder(this)
            .setTitle(R.string.gas_buddy_payment_data_error_dialog_title)
            .setMessage(R.string.stars_not_loaded)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.add_payment_method) { dialog, _ ->
                openWalletForPay()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Only records the result, with the station id and the favourites flag as extras; the caller
     * receives it once the activity finishes.
     */
    override fun finishWithResult(returnCode: Int, stationId: Int, hasFavoritesChanged: Boolean) {
        Intent().apply {
            putExtra("station_id", stationId)
            putExtra("favorites_changed", hasFavoritesChanged)
        }.also {
            setResult(returnCode, it)
        }
    }

    override fun showPhoto(pathToImage: String) {
        // Opens receipt verification under 35902; the stored reviews are restored in a posted
        // task, so that happens after the current message finishes.
        startActivityForResult(intentDelegate.createReceiptVerificationIntent(this, pathToImage), 35902)

        handler.post {
            presenter.setStoredPrimaryReviews()
        }
    }

    /**
     * Only a successful verification result (35902 with RESULT_OK) reaches the view model; all
     * other codes go only to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 35902 && resultCode == Activity.RESULT_OK) {
            upsideViewModel.onReceiptVerified()
        }
    }

    /**
     * The fragment is created on the first call only, so later calls show that same instance with
     * its first card name; it is shown only when not already added.
     */
    fun showCardBottomSheet(cardName: String) {
        if (bottomSheetFragment == null) {
            bottomSheetFragment = CardBottomSheetFragment.newInstance(cardName)
        }
        bottomSheetFragment?.let {
            if (!it.isAdded) {
                it.show(supportFragmentManager, CardBottomSheetFragment.TAG)
            }
        }
    }

    // the presenter's calls this version of the screen names otherwise or lacks
    override fun bindStation(station: WsStation, fuelProducts: List<WsFuelProduct>?, contestId: Int?) {
        setVenueHeader(station.info?.name)
        // The report type comes from the launching intent's "report_type" extra, defaulting to 0,
        // as newInstance stores it.
        showPrices(station, fuelProducts, station.instantWinContest, intent.getIntExtra("report_type", 0))
    }

    override fun showAppLocationContent(content: String?) {
        // Null content shows nothing.
        content?.let(::showInfoDialog)
    }

    override fun showFuelOfferEducation() = startActivity(com.solbetor.mobile.station.ui.details.station.getupside.onboarding.GetUpSideOnboardingActivity.createIntent(this))

    override fun showPayInfo() = launchIntentDelegate()

    override fun onHelpOpened() = launchIntentDelegate()

    /**
     * Any instant-win update triggers a full presenter refresh.
     */
    override fun onInstantWinUpdated() = refresh()

    override fun getDefaultTitle(): String = getString(R.string.screenTitle_stationDetails)

    override fun showError(error: Int) = showMessage(error)

    /**
     * A tap on the ratings goes to the presenter's photo handler.
     */
    override fun onRatingsClick() = presenter.onPhotoClicked()

    companion object {
        /** The extra the receipt capture's chooser carries the photo's path in. */
        const val imagePathExtraKey = "image_path"


        // Builds the launch intent with the station id, report type and two flags as extras;
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task come to the top, closing
        // the activities above it.
        fun newInstance(context: Context, stationId: Int, reportType: Int, shouldAnimate: Boolean, showEmergencyCard: Boolean): Intent {
            val intent = Intent(context, StationDetailsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("station_id", stationId)
            intent.putExtra("report_type", reportType)
            intent.putExtra("should_animate", shouldAnimate)
            intent.putExtra("show_emergency_card", showEmergencyCard)
            return intent
        }
    }

    /** An ad badge's tap opens its modal. */
    override fun showModal(modal: com.solbetor.mobile.common.entities.BadgeAdModalModel) {
        // Uses the same intent as openBadgeAdModal.
        startActivity(intentDelegate.createBadgeAdModalIntent(this, modal))
    }

    /** The badges' no-pay image reports a modal closed; the screen keeps nothing open for it. */
    override fun onModalClosed() = Unit
}
