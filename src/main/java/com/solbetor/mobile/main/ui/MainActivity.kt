/*
 * The single activity hosting both init and the tabbed main UI. onCreate wires the home feed's
 * cards to one station-search stream, and sets up the content stack starting at the INIT tag, the
 * tab router, drawer, bottom bar and prompt manager. It then builds an InitPresenter fed by the
 * four task sets of a fresh init component. initPresenter.attach() is called only from the
 * callbacks of the in-app update check, which starts in onPostCreate. When init completes,
 * openMainScreen shows the bottom bar and the home tab. showTab then toggles the content
 * containers and moves the content stack's tag. Activity results and new intents are passed to
 * registered observers, and results then also go to the presenter.
 */
package com.solbetor.mobile.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.di.AuthenticationDelegate
import com.solbetor.mobile.common.di.BuildUtilsDelegate
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.feature.CuebiqFeature
import com.solbetor.mobile.common.managers.deeplinks.DeepLinkManager
import com.solbetor.mobile.init.managers.InitCompleteOrchestrator
import com.solbetor.mobile.init.managers.InitTimerManager
import com.solbetor.mobile.init.managers.PlayServicesManager
import com.solbetor.mobile.init.managers.InAppUpdateManager
import com.solbetor.mobile.common.feature.InAppUpdateVersionsFeature
import com.solbetor.mobile.init.ui.InitDelegate
import com.solbetor.mobile.init.ui.InitPresenter
import com.solbetor.mobile.init.ui.country.CountryChooserManager
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.init.managers.ShortcutsManager
import com.solbetor.mobile.main.managers.tabroutingmanager.MainDelegate
import com.solbetor.mobile.main.managers.tabroutingmanager.TabRoutingManager
import com.solbetor.ui.backstack.ContentStateMonitor
import dagger.android.support.DaggerAppCompatActivity
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.DrivesOptInSessionFeature
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.entities.SearchQueryResultStatus
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.home.ui.button.HomeHeaderView
import com.solbetor.mobile.home.ui.sections.prediction.PricePredictionSection
import com.solbetor.mobile.home.ui.sections.trends.TrendsHomeSection
import com.solbetor.mobile.home.ui.sections.challenges.ChallengesHomeSection
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesHomeSection
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesPagerContainer
import com.solbetor.mobile.home.ui.sections.trips.TripsHomeSection
import com.solbetor.mobile.home.ui.sections.pay.unenrolled.PayUnenrolledSection
import com.solbetor.mobile.home.ui.sections.gasback.GasbackSectionView
import com.solbetor.mobile.home.ui.ads.AdContainer
import com.solbetor.mobile.ads.floating.FloatingAdView
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.entities.responses.BottomBarNotification
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.common.webservices.trips.QuoteRedirectedWorker
import com.solbetor.mobile.main.ui.drawer.CoachMarkType
import com.solbetor.mobile.main.ui.drawer.NavigationDrawerCoachMarkManager
import com.solbetor.mobile.main.ui.drawer.NavigationDrawerViewHolder
import com.solbetor.mobile.main.ui.drawer.NavigationDrawerDelegate
import com.solbetor.mobile.main.ui.drawer.NavigationDrawerManager
import com.solbetor.mobile.main.ui.pricehike.PriceHikeAlertsActivity
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.feature.FullscreenUnenrolledFeature
import com.solbetor.mobile.common.feature.WalletFeature
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.utils.ImageUtils
import com.solbetor.mobile.common.utils.UrbanAirshipUtils
import io.solbetor.webservices.model.EnrollmentConfig
import unnamed.IdentityQueryProvider
import com.solbetor.mobile.main.ua.UrbanAirshipMessageCountManager
import com.solbetor.mobile.common.di.DistanceUtils
import com.solbetor.mobile.common.di.StationRatedInfoRepositoryDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.feature.DriveToSavingsModalFeature
import com.solbetor.mobile.main.ui.prompts.FilterSectionView
import com.solbetor.mobile.main.ui.prompts.PromptManager
import com.solbetor.mobile.main.ui.prompts.StationRatingView
import com.solbetor.mobile.main.ui.prompts.TripsPromptManager
import com.solbetor.mobile.main.ui.prompts.cuebiq.CuebiqPromptManager
import com.solbetor.mobile.main.ui.prompts.push.NotificationNagScreenManager
import com.solbetor.mobile.main.ui.prompts.savings.DriveToSavingsDelegate
import com.solbetor.mobile.main.ui.prompts.savings.DriveToSavingsPromptManager
import com.solbetor.mobile.main.ui.prompts.share.ShareAppNagScreenManager
import com.solbetor.mobile.main.ui.prompts.signup.SignUpNagScreenManager
import com.solbetor.mobile.main.ui.prompts.station.PromptDelegate
import com.solbetor.mobile.main.ui.prompts.station.PromptedReviewsDelegate
import com.solbetor.mobile.main.ui.prompts.station.PromptedReviewsPromptManager
import com.solbetor.mobile.main.ui.prompts.station.StationDetailsPromptManager
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider
import com.solbetor.prompts.rate.RateUsNagScreenManager
import com.google.android.material.navigation.NavigationView
import unnamed.DisposableBag
import unnamed.DrivesDelegate
import io.reactivex.rxjava3.disposables.Disposable
import com.solbetor.mobile.main.ui.bottombar.BottomBarManager
import com.solbetor.mobile.main.ui.bottombar.BottomNavigationBar
import com.solbetor.mobile.main.ui.mycar.MyCarView
import com.solbetor.mobile.station.ui.map.StationMapFragment
import gbis.gbandroid.GBApplication
import gbis.gbandroid.R
import javax.inject.Inject
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsSource
import unnamed.AppLinkManager
import unnamed.GbAnalyticsDelegate
import unnamed.UrbanAirshipManager
import unnamed.ViewModelDelegate

/**
 * The main screen: init runs inside it (tag INIT), then the tab router shows the tab the launch intent asks for.
 * Each tab's own screen comes with its part; until then a tab is its tag on the content stack and its title.
 */
class MainActivity : DaggerAppCompatActivity(), MainDelegate, ActivityOwner, AnalyticsSource, ViewModelDelegate,
    InitDelegate, InitCompleteOrchestrator.InitCompleteDelegate, BottomNavigationBar, StationRow, NavigationDrawerDelegate,
    FilterSectionView {
    @Inject lateinit var dataManagerDelegate: DataManagerDelegate
    @Inject lateinit var eventBusDelegate: EventBusDelegate
    @Inject lateinit var intentDelegate: IntentDelegate
    @Inject lateinit var deepLinkDelegate: DeepLinkDelegate
    @Inject lateinit var analyticsDelegate: GbAnalyticsDelegate
    @Inject lateinit var buildUtilsDelegate: BuildUtilsDelegate
    @Inject lateinit var authenticationDelegate: AuthenticationDelegate
    @Inject lateinit var stationListQueryServiceDelegate: StationListQueryServiceDelegate
    @Inject lateinit var filteringUtilsDelegate: FilteringUtilsDelegate
    @Inject lateinit var locationManager: LocationManager2
    @Inject lateinit var walletUtilsDelegate: WalletUtilsDelegate
    @Inject lateinit var walletDataHolder: WalletDataHolder
    @Inject lateinit var liveDataManager: LiveDataManager
    @Inject lateinit var drivesDelegate: DrivesDelegate
    @Inject lateinit var tripsQueryProvider: TripsQueryProvider
    @Inject lateinit var crashReporter: CrashReporter
    @Inject lateinit var stationRatedInfoRepository: StationRatedInfoRepositoryDelegate

    override val analyticsContext = "Main"
    /**
     * Follows the content stack, so the analytics screen name changes each time showTab updates
     * the tag.
     */
    override val screenName: String? get() = backstack.currentTag
    lateinit var initPresenter: InitPresenter
    private lateinit var inAppUpdateManager: InAppUpdateManager

    /**
     * A LinkedHashSet keeps observers in registration order and ignores a second registration of
     * the same observer.
     */
    private val activityObservers = LinkedHashSet<ActivityCallbacks>()
    lateinit var backstack: ContentStateMonitor
    lateinit var tabRoutingManager: TabRoutingManager
    lateinit var bottomBarManager: BottomBarManager
    private lateinit var shortcutsManager: ShortcutsManager
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var homeHeader: HomeHeaderView
    private lateinit var pricePrediction: PricePredictionSection
    private lateinit var trends: TrendsHomeSection
    private lateinit var challenges: ChallengesHomeSection
    private lateinit var favorites: FavoritesHomeSection
    private lateinit var homeStations: Disposable
    private lateinit var homeAds: List<AdContainer>
    lateinit var presenter: MainPresenter
    lateinit var drawerViewHolder: NavigationDrawerViewHolder
    lateinit var drawerManager: NavigationDrawerManager
    /**
     * One instance, shared by the drawer manager and the message count manager.
     */
    private val urbanAirshipUtils = UrbanAirshipUtils()
    lateinit var promptManager: PromptManager
    /**
     * Passed to the drawer view holder and used by logout; everything it holds is disposed
     * together in onDestroy.
     */
    private val viewUnbinder = DisposableBag()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every findViewById in this method depends on this layout, so it must be set first.
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        drawerLayout = findViewById(R.id.drawer_layout)
        homeHeader = findViewById(R.id.home_header)
        pricePrediction = findViewById(R.id.home_price_prediction_section)
        trends = findViewById(R.id.home_trends_section)
        // The home feed's sections take the stations of the searches around (the main screen's station search).
        homeStations = stationListQueryServiceDelegate.getSearchResults()
            .filter { it.resultStatus == SearchQueryResultStatus.SUCCESS }
            .subscribe { result ->
                val stations = result.wsStationCollection?.stations.orEmpty().map { Station(it, locationManager.lastLocation) }
                // Each Station is paired with the last known location at the moment the result
                // arrives. A successful result with no station collection yields an empty list,
                // not null.
                homeHeader.setStations(stations)
                pricePrediction.setStations(stations)
                // Trends is not handed the stations; it is only told to update.
                trends.update()
            }
        // The stack starts at INIT. Until showTab replaces the tag, screenName and the home-only
        // refresh treat init as the current screen.
        backstack = ContentStateMonitor(MainTags.INIT.tag, this)
        // Needs the content stack built just above. The listeners set below capture it, and they
        // run only after this assignment.
        tabRoutingManager = TabRoutingManager(this, dataManagerDelegate, eventBusDelegate, backstack, this, this)
        pricePrediction.setPricePredictionFindGasListener { tabRoutingManager.showFindGasTab() }
        // The challenges card: the member's challenges (signed out: a tap asks to sign in); view all opens the challenges.
        challenges = findViewById(R.id.home_challenges_section)
        challenges.setListener { tabRoutingManager.openScreen(MainTags.CHALLENGES.tag, null) }
        challenges.showDynamicContent()
        // The favourites card: the member's favourite stations (signed out or none: the card that opens the favourites).
        favorites = findViewById(R.id.home_favorites_section)
        favorites.setListener(object : FavoritesPagerContainer.FavoritesPagerContainerListener {
            // The search trigger is ignored: every way into favourites opens the same FAVORITES
            // screen.
            override fun openFavorites(trigger: SearchTrigger) = tabRoutingManager.openScreen(MainTags.FAVORITES.tag, null)
            // Showing or hiding the favourites pager needs nothing from the main screen.
            override fun onFavoritesShown() = Unit
            override fun onFavoritesHidden() = Unit
        })
        favorites.showDynamicContent()
        // The trips card opens the drives.
        findViewById<TripsHomeSection>(R.id.home_trips_section).setListener { showGarageTabAt(MainTags.DRIVES.tag) }
        // The GasBack card, where GasBack is offered: sign in, else GasBack in the Savings tab (its onboarding
        // and offers screens are not in the build).
        findViewById<GasbackSectionView>(R.id.home_gasback_section).run {
            // The card's visibility is set here, once, from its isDisabled at creation time.
            visibility = if (isDisabled()) View.GONE else View.VISIBLE
            setListener(object : GasbackSectionView.Listener {
                // Onboarding and the offers list both route to the Savings screen, so whether the
                // member has seen the GasBack overview changes nothing here.
                override fun openGasBackOnboarding() = tabRoutingManager.openScreen(MainTags.SAVINGS.tag, null)
                override fun openGasbackOffersList() = tabRoutingManager.openScreen(MainTags.SAVINGS.tag, null)
                override fun openLoginActivity() = startActivity(intentDelegate.getLoginIntent(this@MainActivity))
            })
        }
        // The home's two ad cards, as the older home set them up: the direct ad (origin 6, banner or fluid, shown
        // once it has come, not asked again after a failure) and the programmatic one (origin 7, shown while it loads,
        // asked again on the home's refresh); a card whose ad fails is hidden.
        homeAds = listOf(homeAdCard(R.id.home_screen_ad_direct_card, 6, false, listOf(0, 3)),
            homeAdCard(R.id.home_screen_ad_programmatic_card, 7, true, null))
        // Given as a lambda, so the header reads the current permission state each time it invokes
        // it.
        homeHeader.setPermissionsView { locationManager.hasLocationPermission() }
        homeHeader.setListener(object : HomeHeaderView.HeaderActionListener {
            override fun onAnimationComplete() = Unit
            override fun onButtonClicked() = tabRoutingManager.showFindGasTab()
        })
        presenter = MainPresenter(this, dataManagerDelegate, eventBusDelegate, analyticsDelegate, this, backstack, intentDelegate,
            stationListQueryServiceDelegate, this, liveDataManager, drivesDelegate, tripsQueryProvider, crashReporter)
        // The presenter observes the content stack it was just given.
        backstack.addObserver(presenter)
        // ::showCoachMark lets the coach mark manager choose which drawer coach mark appears. The
        // holder must exist before the drawer manager, which takes it.
        drawerViewHolder = NavigationDrawerViewHolder(drawerLayout, findViewById<NavigationView>(R.id.navigation_drawer), this,
            viewUnbinder, presenter, this, NavigationDrawerCoachMarkManager(dataManagerDelegate, ::showCoachMark))
        // The wallet and fullscreen-unenrolled features are passed as lambdas, so they load when
        // the manager calls them, not here.
        drawerManager = NavigationDrawerManager(this, backstack, liveDataManager, this, drawerViewHolder, dataManagerDelegate,
            walletDataHolder, walletUtilsDelegate, analyticsDelegate, ImageUtils(), urbanAirshipUtils, this, IdentityQueryProvider(),
            AppUtils(), { WalletFeature.load() }, tripsQueryProvider, crashReporter, { FullscreenUnenrolledFeature.loadFeature() })
        // Publishes the current login state at once, so the drawer starts with the right member or
        // the signed-out view.
        refreshDrawer()
        UrbanAirshipMessageCountManager(this, liveDataManager, urbanAirshipUtils)
        bottomBarManager = BottomBarManager(this, tabRoutingManager, dataManagerDelegate, analyticsDelegate,
            stationListQueryServiceDelegate, filteringUtilsDelegate, locationManager, this, walletUtilsDelegate,
            walletDataHolder, { DrivesOptInSessionFeature.get() })
        // navigation is a getter that runs findViewById on each read. The listener returns true so
        // the tapped tab is accepted as selected.
        navigation?.setOnTabSelectedListener { position, wasSelected ->
            bottomBarManager.onTabSelected(position, wasSelected)
            true
        }
        // Tabs are built now, but the bar stays hidden until openMainScreen shows it after init.
        bottomBarManager.rebuildTabs()
        bottomBarManager.hideBottomBar()
        shortcutsManager = ShortcutsManager(this, intentDelegate, intent, this)
        // Built from the launch intent as it is during onCreate; a later intent arrives only
        // through onNewIntent.
        val deepLinkManager = DeepLinkManager(intent, this, deepLinkDelegate, this)
        promptManager = createPromptManager(deepLinkManager)
        // An Airship inbox link opened before init (UrbanAirshipInboxLinkActivity) opens the inbox after it.
        val urbanAirshipManager = UrbanAirshipManager(this)
        // Only the extra's presence is tested; its value is not read here.
        if (intent.hasExtra("ua_app_link_url")) urbanAirshipManager.pendingPushIntent = urbanAirshipManager.getInboxIntent()
        // The orchestrator gets its own AppLinkManager, built from the same launch intent and
        // deep-link delegate.
        val orchestrator = InitCompleteOrchestrator(this, this, this, deepLinkManager,
            urbanAirshipManager, AppLinkManager(this, intent, deepLinkDelegate), shortcutsManager, intentDelegate,
            analyticsDelegate, dataManagerDelegate, CuebiqFeature.loadFeature())
        // The bound Play services check calls initPresenter, which is only assigned on the next
        // line. This works because create merely binds the lambda; it is invoked later, when a
        // task asks during init.
        val initTasks = AppComponent.getInstance().initComponent().create { initPresenter.isGooglePlayServicesAvailable() }
        // Each of the four sets is read once here and handed over as the presenter's queues. The
        // locale's country is what CountryChooserManager stores when no country is saved, e.g. a
        // null or empty stored country becomes this value.
        initPresenter = InitPresenter(this, this, analyticsDelegate, dataManagerDelegate, PlayServicesManager(this), orchestrator,
            CountryChooserManager(dataManagerDelegate, resources.configuration.locale.country), InitTimerManager(analyticsDelegate),
            buildUtilsDelegate, authenticationDelegate, initTasks.fireAndForgetTaskSet(), initTasks.preInitQueueTaskSet(),
            initTasks.mainInitQueueTaskSet(), initTasks.postInitQueueTaskSet())
        lifecycle.addObserver(initPresenter)
        // Init waits for Play's update check; however the check ends (no update, skipped, cancelled, failed),
        // the start goes on.
        inAppUpdateManager = InAppUpdateManager(this, InAppUpdateVersionsFeature.loadFeature(), this, this,
            object : InAppUpdateManager.UpdateCallback {
                // All three outcomes call attach, so an update that is skipped, cancelled or
                // failed still lets init go on.
                override fun onUpdateSkipped() = initPresenter.attach()
                override fun onUpdateCancelled() = initPresenter.attach()
                override fun onUpdateFailed() = initPresenter.attach()
            }, crashReporter, dataManagerDelegate)
        // Retry is only reachable once showRetry has made this button visible.
        findViewById<View>(R.id.init_retry).setOnClickListener { initPresenter.onRetryButtonClicked() }
    }

    override fun onDestroy() {
        // The search subscription is disposed first, so a late result cannot reach a section that
        // is being torn down.
        homeStations.dispose()
        viewUnbinder.dispose()
        homeHeader.onDestroy()
        pricePrediction.onDestroy()
        trends.onDestroy()
        challenges.onDestroy()
        favorites.onDestroy()
        // These three sections are found again by id, because no field keeps them.
        findViewById<TripsHomeSection>(R.id.home_trips_section).onDestroy()
        findViewById<PayUnenrolledSection>(R.id.home_pay_unenrolled_section).onDestroy()
        findViewById<GasbackSectionView>(R.id.home_gasback_section).onDestroy()
        homeAds.forEach { it.onDestroy() }
        super.onDestroy()
    }

    override fun onPause() {
        // Ads pause before the activity's own pause, and resume after its own resume, mirroring
        // each other.
        homeAds.forEach { it.pause() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        homeAds.forEach { it.resume() }
    }

    /**
     * One flag drives two settings. For the direct card (programmatic false), the card starts
     * hidden, is not retried on attach, and only onAdReady makes it visible. For the programmatic
     * card, both settings are true.
     */
    private fun homeAdCard(id: Int, origin: Int, programmatic: Boolean, sizes: List<Int>?) = findViewById<AdContainer>(id).apply {
        setAdOrigin(origin)
        setInitializeAsVisible(programmatic)
        setRetryAdLoadOnAttach(programmatic)
        setAdSizeList(sizes)
        setListener(object : com.solbetor.mobile.common.AdListener {
            override fun onAdReady() { visibility = View.VISIBLE }
            // A failure both marks the container and hides it; a later onAdReady would make it
            // visible again.
            override fun onFailure() {
                setDidAdFail(true)
                visibility = View.GONE
            }
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // After ON_CREATE, so the deep-link and shortcut managers have read the launch intent; init starts once Play's
        // update check is through.
        inAppUpdateManager.checkForUpdate()
    }

    /**
     * Null if the layout has no bottom_navigation, which is why callers use ?.
     */
    override val navigation: AHBottomNavigation? get() = findViewById(R.id.bottom_navigation)

    /**
     * The app-wide init flag is set before anything is shown. The intent to route is chosen by the
     * extra: if init's intent lacks extra_screen_to_show but the launch intent has it, the launch
     * intent is routed; if neither has it, home stays.
     */
    override fun openMainScreen(intentToLaunch: Intent?) {
        GBApplication.getInstance().initCompleted = true
        bottomBarManager.showBottomBar()
        showHomeTab()
        // the screen init resolved, else the one this screen was launched for (e.g. the garage after adding a vehicle)
        (intentToLaunch?.takeIf { it.hasExtra("extra_screen_to_show") } ?: intent?.takeIf { it.hasExtra("extra_screen_to_show") })
            ?.let { tabRoutingManager.onNewIntent(it) }
    }

    /**
     * Extra screens take the same path as the main screen, so the bottom bar and home are shown
     * first.
     */
    override fun openExtraScreen(intent: Intent?) = openMainScreen(intent)

    /**
     * A null intent opens nothing.
     */
    override fun openNextScreen(intent: Intent?) {
        intent?.let { startActivity(it) }
    }

    override fun getHost(): AnalyticsSource = this
    override fun unregisterCallbacks() = Unit
    override fun showLoadingIndicator() = setInitViews(View.VISIBLE, View.GONE)
    /**
     * Hides the progress but keeps the retry button's current visibility, so a retry already shown
     * stays shown.
     */
    override fun hideLoadingIndicator() = setInitViews(View.GONE, findViewById<View>(R.id.init_retry).visibility)
    override fun setSplashAnimation(fileName: String) = Unit
    override fun showRetry() = setInitViews(View.GONE, View.VISIBLE)
    override fun onInitFailed() = Unit
    /**
     * Recreating reruns onCreate, so init starts over with a new init component, new task sets and
     * a new presenter.
     */
    override fun restartInit() = recreate()
    override fun showMessage(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    /**
     * CLEAR_TASK together with NEW_TASK starts the main screen as the only activity in a fresh
     * task.
     */
    override fun restartApp() = startActivity(intentDelegate.getMainIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    override fun setHostButtonText(text: String) = Unit
    override fun hideHostButton() = Unit

    private fun setInitViews(progress: Int, retry: Int) {
        findViewById<View>(R.id.init_progress).visibility = progress
        findViewById<View>(R.id.init_retry).visibility = retry
    }

    /**
     * The provider returns the stored instance for this activity, so view models survive
     * configuration changes.
     */
    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel = ViewModelProvider(this).get(clazz)

    override fun <T : ViewModel> getViewModelFromFactory(clazz: Class<T>, factory: ViewModelProvider.Factory): ViewModel =
        ViewModelProvider(this, factory).get(clazz)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls, including the ones in openMainScreen, see this
        // intent.
        setIntent(intent)
        // Iterates over a copy, so an observer may unregister itself during the callback without
        // breaking the loop.
        activityObservers.toList().forEach { it.onNewIntent(intent) }
    }

    override fun addActivityObserver(observer: ActivityCallbacks) {
        activityObservers.add(observer)
    }

    override fun removeActivityObserver(observer: ActivityCallbacks) {
        activityObservers.remove(observer)
    }

    /**
     * Opens the drawer without animation.
     */
    fun openDrawer() = drawerLayout.openDrawer(GravityCompat.START, false)

    private fun showTab(tag: MainTags, title: Int) {
        findViewById<View>(R.id.init_content).visibility = View.GONE
        findViewById<View>(R.id.home_content).visibility = if (tag == MainTags.HOME) View.VISIBLE else View.GONE
        // The search controller gets the previous tag. It must be read here, before updateTag
        // below overwrites it.
        gbis.gbandroid.ui.search.SearchController.showFor(this, findViewById(R.id.search_content), tag, backstack.currentTag)
        MyCarView.showFor(this, findViewById(R.id.mycar_content), tag)
        com.solbetor.mobile.savings.SavingsView.showFor(this, findViewById(R.id.savings_content), tag)
        com.solbetor.mobile.main.ui.wingas.WinGasView.showFor(this, backstack, findViewById(R.id.win_content), tag)
        StationMapFragment.showFor(this, tag)
        com.solbetor.mobile.station.ui.list.StationListFragment.showFor(this, tag)
        // Moves the stack to the new tag after the containers have switched. From here on,
        // screenName and the home-only refresh see it.
        backstack.updateTag(tag.tag)
        // The floating ad follows the content shown (its unit is the tab's).
        findViewById<FloatingAdView>(R.id.floating_ad).showForTag(tag.tag)
        supportActionBar?.setTitle(title)
    }

    /**
     * Every show of home reloads its cards and ads and starts an automated nearby search. The
     * results come back through the homeStations subscription to the header and the prediction
     * card.
     */
    override fun showHomeTab() = showTab(MainTags.HOME, R.string.start_tab_home).also {
        bottomBarManager.selectHomeTab()
        pricePrediction.refresh()
        trends.refresh()
        trends.start()
        challenges.restore()
        favorites.load()
        findViewById<PayUnenrolledSection>(R.id.home_pay_unenrolled_section).loadDynamicContent()
        homeAds.forEach { it.load() }
        stationListQueryServiceDelegate.searchNearby(SearchTrigger.AUTOMATED)
    }
    override fun showFindGasTab() = showTab(MainTags.FIND_GAS, R.string.start_tab_find_gas).also { bottomBarManager.selectFindGasTab() }
    override fun showFindGasList() = showTab(MainTags.FIND_GAS, R.string.start_tab_find_gas)
    /**
     * Favourites, map and the find-gas list share the find-gas title. Unlike showFindGasTab, they
     * leave the bottom tab selection as it was.
     */
    override fun showFavorites() = showTab(MainTags.FAVORITES, R.string.start_tab_find_gas)
    override fun showFavoritesUnavailable() = Unit
    override fun showMapTab() = showTab(MainTags.MAP, R.string.start_tab_find_gas)
    /**
     * animate is ignored; search is shown like any other tab.
     */
    override fun showSearch(animate: Boolean) = showTab(MainTags.SEARCH, R.string.start_tab_search)
    override fun showGarageTab() = showTab(MainTags.GARAGE, R.string.start_tab_garage).also { bottomBarManager.selectDrivingTab() }
    override fun showGarageTabAt(firstVisibleTag: String) =
        showTab(MainTags.from(firstVisibleTag), R.string.start_tab_garage).also { bottomBarManager.selectDrivingTab() }
    override fun showSavingsTabAt(firstVisibleTag: String) =
        showTab(MainTags.from(firstVisibleTag), R.string.start_tab_savings).also { bottomBarManager.selectSavingsTab() }
    /**
     * With no tag given, the win tab passes an empty string to MainTags.from.
     */
    override fun showWinTabAt(firstVisibleTag: String?) =
        showTab(MainTags.from(firstVisibleTag ?: ""), R.string.start_tab_win).also { bottomBarManager.selectWinTab() }
    override fun searchFor(searchTerm: String, searchTrigger: SearchTrigger) = presenter.submitSearch(searchTerm, searchTrigger)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityObservers.toList().forEach { it.onActivityResult(requestCode, resultCode, data) }
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun getMainTags() = MainTags.values().toList()
    override fun getAnalyticsSource(): AnalyticsSource = this
    override fun getActivityContext() = this
    /**
     * Tags from the drawer open with no extra arguments.
     */
    override fun navigateToTag(tag: String) = tabRoutingManager.openScreen(tag, null)
    override fun showProgress(show: Boolean) {
        findViewById<View>(R.id.main_progress).visibility = if (show) View.VISIBLE else View.GONE
    }
    override fun openRootQuote(rootUrl: String) = drawerViewHolder.openRootQuote(rootUrl)

    /** Each tab's badge, for the tabs the notification has. */
    override fun showBottomBarNotification(notification: BottomBarNotification) {
        // Each badge is applied only when the notification carries that tab's part; the whole
        // notification is passed on in every case.
        notification.profileTab?.let { bottomBarManager.applyProfileNotification(notification) }
        notification.findGasTab?.let { bottomBarManager.applyFindGasNotification(notification) }
        notification.walletTab?.let { bottomBarManager.applySavingsNotification(notification) }
        notification.winTab?.let { bottomBarManager.applyWinNotification(notification) }
    }

    /** The drawer's manager shows the member signed in or out (by id, blank when out); the details screens learn the
     *  member's primary account from the same value. */
    override fun refreshDrawer() {
        liveDataManager.loginStateLiveData().value = dataManagerDelegate.getMemberId().takeIf { dataManagerDelegate.isLoggedIn() }.orEmpty()
        // Copies the login-state value just set, so it must be assigned after that line.
        liveDataManager.getPrimaryAccountLiveData().value = liveDataManager.loginStateLiveData().value
    }

    /** The automated prompts, one at most per screen change; their screens of parts not in the build open their tab or nothing. */
    private fun createPromptManager(deepLinkManager: DeepLinkManager) = PromptManager(this, backstack, deepLinkManager,
        analyticsDelegate, this,
        StationDetailsPromptManager(dataManagerDelegate, analyticsDelegate, locationManager, WebApiQueryProvider(), this,
            object : PromptDelegate {
                override fun getAnalyticsSource() = this@MainActivity
                override fun showStationDetails(station: WsStation) = startActivity(intentDelegate.getStationIntent(this@MainActivity, station))
            }, DistanceUtils()),
        PromptedReviewsPromptManager(object : PromptedReviewsDelegate {
            override val analyticsSource = this@MainActivity
            // The prompt passes the station id and last visit time straight into the rating
            // screen's intent.
            override fun showRateStationPrompt(stationId: Int, lastVisitedDate: Long) =
                startActivity(com.solbetor.mobile.station.ui.ratings.prompted.PromptedRatingActivity.createIntent(this@MainActivity, stationId, lastVisitedDate))
        }, stationRatedInfoRepository, analyticsDelegate, dataManagerDelegate),
        RateUsNagScreenManager(this, dataManagerDelegate, this, analyticsDelegate, this, "Home"),
        SignUpNagScreenManager(dataManagerDelegate) { openSignUp() },
        ShareAppNagScreenManager(dataManagerDelegate) {
            // The share text goes to the system chooser with no title.
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.shell_share_app_text)), null))
        },
        NotificationNagScreenManager(dataManagerDelegate) { openPriceHikeInfo() },
        this,
        DriveToSavingsPromptManager(object : DriveToSavingsDelegate {
            override fun showDriveToSavingsPrompt() = startActivity(com.solbetor.mobile.savings.modals.DriveToSavingsModal.createIntent(this@MainActivity))
        }, dataManagerDelegate, DriveToSavingsModalFeature.loadFeature(), walletUtilsDelegate, analyticsDelegate, this,
            WalletFeature.load(), AppUtils()),
        // The location-sharing prompt opens the location primer (onboarding).
        CuebiqPromptManager(dataManagerDelegate, CuebiqFeature.loadFeature(), object : CuebiqPromptManager.CuebiqPromptDelegate {
            override fun showPrompt() = startActivity(com.solbetor.mobile.onboarding.locationprimer.OnboardingLocationPrimerActivity.newIntent(this@MainActivity))
        }),
        dataManagerDelegate, this,
        TripsPromptManager(dataManagerDelegate, object : StationRatingView {
            // This prompt's view opens the drives screen in the garage tab.
            override fun showPrompt() = showGarageTabAt(MainTags.DRIVES.tag)
        }, { DrivesOptInSessionFeature.get() }, analyticsDelegate, this),
        this)

    /** No prompt this time: the home screen stays as it is. */
    override fun onNoPromptsToShow() = Unit

    // The drawer's rows: screens of other parts open through their intents and deep links (none while not in the build).
    private fun openLink(url: String) = deepLinkDelegate.openUrl(this, url)
    /**
     * The member argument is not used; every profile row opens the same link.
     */
    override fun openMemberProfile(member: WsMember) { openLink("solbetor://profile") }
    override fun openLogin() = startActivity(intentDelegate.createLoginIntent(this, "", "", false, false))
    /**
     * Login and sign-up share one intent builder and differ only in its fourth argument.
     */
    override fun openSignUp() = startActivity(intentDelegate.createLoginIntent(this, "", "", true, false))
    override fun openRewards() = tabRoutingManager.routeToWin()
    override fun openPriceHikeInfo() = startActivity(PriceHikeAlertsActivity.createIntent(this))
    override fun openWallet() = startActivity(intentDelegate.createWalletIntent(this))
    /**
     * enrollmentConfig is not passed on; the enrollment screen always opens the same way.
     */
    override fun openMembershipEnrollment(enrollmentConfig: EnrollmentConfig?) =
        startActivity(com.solbetor.mobile.savings.enrollment.EnrollmentActivity.createIntent(this))
    override fun openDeepLink(url: String) { openLink(url) }
    override fun openMyCarPreferences() = startActivity(com.solbetor.mobile.garage.ui.settings.MyCarSettingsActivity.createIntent(this))
    /** Opening the insurer's quote tells it the driver was redirected there (QuoteRedirectedWorker, once online). */
    override fun openRootCta(rootCtaUrl: String) {
        startActivity(intentDelegate.getWebViewIntent(this, rootCtaUrl, "", deepLinkDelegate))
        // Queued right after the web view starts. It waits for a network connection, and
        // AppWorkerFactory builds the worker, whose input data carries the redirected status.
        androidx.work.WorkManager.getInstance(this).enqueue(androidx.work.OneTimeWorkRequest.Builder(QuoteRedirectedWorker::class.java)
            .setInputData(androidx.work.workDataOf("driver_status" to VehicleApi.InsuranceDriverStatusEnum.QUOTE_REDIRECTED.name))
            .setConstraints(androidx.work.Constraints.Builder().setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build()).build())
    }
    override fun openPay() = startActivity(intentDelegate.payIntent(this))
    override fun openPayEnrollment() = startActivity(intentDelegate.getMembershipUpSellIntent(this))
    override fun openLocationPrivacy() { openLink("solbetor://settings") }
    override fun openHelp() { openLink("solbetor://help") }
    override fun openInbox() { openLink("solbetor://inbox") }
    override fun logout() {
        // The drawer refresh runs on the main thread once the session is cleared. The subscription
        // is held in viewUnbinder, so it is dropped if the activity is destroyed first.
        viewUnbinder.add(authenticationDelegate.clearSession().observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe { refreshDrawer() })
    }

    /** The home's content again (on each return to the screen): its cards, ads and the stations around. */
    override fun refreshContent() {
        // Only when home is current; on any other tab, a refresh does nothing. Ads reload here,
        // whereas showHomeTab loads them.
        if (backstack.currentTag == MainTags.HOME.tag) pricePrediction.refresh().also { trends.update(); challenges.forceRefresh(); favorites.refreshSection()
            findViewById<PayUnenrolledSection>(R.id.home_pay_unenrolled_section).refresh(); homeAds.forEach { it.reload() }; presenter.refreshStations() }
    }

    /**
     * An instant-win update refreshes home by the same rule.
     */
    override fun onInstantWinUpdated() = refreshContent()

    /**
     * An expression-bodied when over the enum must be exhaustive, so a new coach mark type will
     * not compile until it is mapped here.
     */
    private fun showCoachMark(type: CoachMarkType) = when (type) {
        CoachMarkType.NON_LOGGED_IN -> drawerViewHolder.showProfileCoachMark()
        CoachMarkType.NON_LOGGED_IN_PWGB -> drawerViewHolder.showMembershipSignUpCoachMark()
        CoachMarkType.LOGGED_IN_PWGB -> drawerViewHolder.showMembershipCoachMark()
        CoachMarkType.LOGGED_IN_PREMIUM -> drawerViewHolder.showPremiumCoachMark()
    }
}
