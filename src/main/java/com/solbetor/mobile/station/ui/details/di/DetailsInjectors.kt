/*
 * Builds Dagger Android injectors for the section views of the station and venue details screen
 * and for the details, reviews and review-details activities, constructing each presenter by hand.
 * Each factory ignores the instance it is given and returns an injector. When that injector runs,
 * it usually finds the view's hosting BaseActivity through host and passes that one activity into
 * whichever lifecycle-owner, view-model, analytics-source or listener slots the presenter takes,
 * next to the dependencies the factory method received. Listener arguments are either hard casts,
 * which throw ClassCastException when the activity lacks the interface, or safe casts, which pass
 * null instead. Injection must therefore run once the view has an activity context, and the
 * activity injectors run the shared BaseActivity members injector before setting their own fields.
 */
package com.solbetor.mobile.station.ui.details.di

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.DiscountUtilsDelegate
import com.solbetor.mobile.common.di.TrackingPixelQuery
import com.solbetor.mobile.common.feature.GetUpsideFeature
import com.solbetor.mobile.station.ui.details.instantwin.InstantWinContainerPresenter
import com.solbetor.mobile.station.ui.details.instantwin.InstantWinContainerView
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.details.station.progressbar.StationDetailsProgressBar
import com.solbetor.mobile.station.ui.details.station.ratings.RatingsSectionPresenter
import com.solbetor.mobile.station.ui.details.station.ratings.RatingsSectionView
import com.solbetor.mobile.station.ui.details.venue.ratingsbar.RatingsBarPresenter
import com.solbetor.mobile.station.ui.details.venue.ratingsbar.RatingsBarView
import com.solbetor.mobile.station.ui.details.station.progressbar.StationDetailsProgressBarPresenter
import com.solbetor.mobile.station.ui.details.station.pwgb.PayNotAcceptedPresenter
import com.solbetor.mobile.station.ui.details.station.pwgb.PayNotAcceptedView
import com.solbetor.mobile.station.ui.details.venue.hours.HoursPresenter
import com.solbetor.mobile.station.ui.details.venue.hours.HoursView
import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.station.ui.details.venue.VenueInfoPresenter
import com.solbetor.mobile.station.ui.details.venue.VenueInfoView
import com.solbetor.mobile.station.ui.details.station.reviews.ReviewsSectionPresenter
import com.solbetor.mobile.station.ui.details.station.reviews.ReviewsSectionView
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.station.ui.details.station.amenities.AmenitiesGrid
import com.solbetor.mobile.station.ui.details.station.amenities.AmenitiesSectionPresenter
import com.solbetor.mobile.station.ui.details.station.amenities.AmenitiesSectionView
import com.solbetor.mobile.station.ui.details.station.spotters.TopSpottersSectionPresenter
import com.solbetor.mobile.station.ui.details.station.spotters.TopSpottersSectionView
import dagger.android.AndroidInjector
import com.solbetor.mobile.station.ui.reviews.ReviewsActivity
import com.solbetor.mobile.station.ui.reviews.ReviewsPresenter
import com.solbetor.mobile.station.ui.details.station.directions.StationDirectionsButtonPresenter
import com.solbetor.mobile.station.ui.details.station.directions.StationDirectionsButtonView
import unnamed.HomeRepository
import com.solbetor.mobile.common.di.FavoriteManagerDelegate
import com.solbetor.mobile.station.ui.details.station.favorites.FavoriteStationManager
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.PremiumUpSellModalFeature
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.details.station.StationDetailsPresenter
import com.solbetor.mobile.station.ui.details.station.getupside.receipt.ReceiptCaptureManager
import com.solbetor.mobile.station.ui.details.viewmodels.GetUpsideViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import com.solbetor.mobile.station.utils.AppIndexingManager
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider
import com.solbetor.ui.NavigationTarget
import com.vanniktech.rxpermission.RealRxPermission
import unnamed.DrivesDelegate
import unnamed.HomeRepositoryDelegate
import unnamed.MobileOrchestrationQueryProvider
import com.solbetor.mobile.station.ui.details.station.getupside.GetUpsideSectionPresenter
import com.solbetor.mobile.station.ui.details.station.getupside.GetUpsideSectionView
import com.solbetor.mobile.station.ui.details.station.getupside.fineprint.FinePrintPresenter
import com.solbetor.mobile.station.ui.details.station.getupside.fineprint.FinePrintView
import com.solbetor.mobile.station.ui.details.station.prices.PricesPresenter
import com.solbetor.mobile.station.ui.details.station.prices.PricesSectionView
import com.solbetor.mobile.station.ui.details.station.prices.StationPriceCellView
import com.solbetor.mobile.station.ui.details.station.prices.StationPricesAdapter
import com.solbetor.mobile.station.ui.details.station.prices.StationPricePresenter
import com.solbetor.mobile.station.ui.details.station.stationedit.StationEditButtonView
import com.solbetor.mobile.station.ui.details.station.emergency.EmergencySectionPresenter
import com.solbetor.mobile.station.ui.details.station.emergency.EmergencySectionView
import com.solbetor.mobile.station.ui.details.station.stationedit.StationEditPresenter
import com.solbetor.mobile.station.ui.details.venue.VenueScrollView
import com.solbetor.mobile.station.ui.details.venue.mapdirections.MapDirectionsButtonPresenter
import com.solbetor.mobile.station.ui.details.venue.mapdirections.MapDirectionsButtonView
import com.solbetor.mobile.station.ui.details.venue.mapspacer.MapSpacerPresenter
import com.solbetor.mobile.station.ui.details.venue.mapspacer.MapSpacerView
import com.solbetor.ui.StationUiUtils
import unnamed.ReviewsQueryProvider
import unnamed.AnalyticsDelegate

/**
 * The details sections' presenters take the view itself and the screen it sits in (lifecycle
 * owner, view models, analytics source, listener), so their injectors build them by hand.
 */
object DetailsInjectors {
    /** The screen hosting a view: the first BaseActivity among its context's wrappers. */
    @JvmStatic
    fun host(view: View): BaseActivity {
        // Starts from the view's own context, which may be a wrapper, such as a theme wrapper,
        // around the activity rather than the activity itself.
        var c: Context? = view.context
        // Stops once the context is not a ContextWrapper, null included; an Activity is itself a
        // ContextWrapper, so it is tested inside the loop. Example: a view inflated through a
        // theme wrapper around the screen sees the wrapper first, finds it is not a BaseActivity,
        // moves to its baseContext, finds the screen and returns on the second pass.
        while (c is ContextWrapper) {
            if (c is BaseActivity) return c
            // Unwraps one level per pass, so the BaseActivity nearest to the view in the wrapper
            // chain is the one returned.
            c = c.baseContext
        }
        // Reached when the chain ends without a BaseActivity, for example for a view built on the
        // application context; every injector below that calls host fails here instead of building
        // a presenter.
        throw IllegalStateException("${view.javaClass.simpleName} is not in a BaseActivity")
    }

    /**
     * Every factory here has the same shape: its lambda ignores the instance passed to the factory
     * and hands back an injector whose work happens only when inject is called with the view as v.
     */
    @JvmStatic
    fun hours(analytics: AnalyticsDelegate, crash: CrashReporter) = AndroidInjector.Factory<HoursView> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            // The same screen fills every activity-typed slot. The HoursListener cast is safe, so
            // a screen lacking that interface gives the presenter a null listener rather than
            // failing.
            v.presenter = HoursPresenter(v, screen, screen, analytics, screen as? HoursView.HoursListener, screen, crash)
        }
    }

    @JvmStatic
    fun progressBar() = AndroidInjector.Factory<StationDetailsProgressBar> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            // Takes only the view and the screen in two roles; no listener is cast, so any
            // BaseActivity host works.
            v.presenter = StationDetailsProgressBarPresenter(v, screen, screen)
        }
    }

    /** The screen is the transition listener: it opens the pay-not-supported modal. */
    @JvmStatic
    fun payNotAccepted(stationUtils: StationUtilsDelegate) = AndroidInjector.Factory<PayNotAcceptedView> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            // Hard cast: a host that is not a TransitionListener throws ClassCastException during
            // injection, before the presenter exists.
            v.presenter = PayNotAcceptedPresenter(v, stationUtils, screen as PayNotAcceptedPresenter.TransitionListener, screen, screen)
        }
    }

    /** Nothing that opens the screen asks for the rate screen to open by itself. */
    @JvmStatic
    fun ratingsSection(analytics: AnalyticsDelegate) = AndroidInjector.Factory<RatingsSectionView> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            // The submit listener is a hard cast here, unlike ratingsBar's safe cast of the same
            // interface; the final argument is a constant false for every screen.
            v.presenter = RatingsSectionPresenter(v, screen, screen, analytics, screen as RatingsSectionView.RatingSubmitListener, screen, screen, false)
        }
    }

    @JvmStatic
    fun ratingsBar(analytics: AnalyticsDelegate) = AndroidInjector.Factory<RatingsBarView> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            // RatingSubmitListener is cast safely, so the bar still gets a presenter on a host
            // that does not take rating submissions; that presenter then receives null.
            v.presenter = RatingsBarPresenter(v, screen, screen, analytics, screen as? RatingsSectionView.RatingSubmitListener, screen)
        }
    }

    /** The screen dials the venue and opens its ratings. */
    @JvmStatic
    fun venueInfo(location: LocationManager2, analytics: AnalyticsDelegate, stationUtils: StationUtilsDelegate) =
        AndroidInjector.Factory<VenueInfoView> { _ ->
            AndroidInjector { v ->
                val screen = host(v)
                // DisplayUtils is a Kotlin object, so every view shares the one instance.
                v.displayUtils = DisplayUtils
                // GbAdTracker.INSTANCE is one shared tracker, not one created per view; the cast
                // is hard, so the host must implement VenueInfoListener.
                v.presenter = VenueInfoPresenter(v, screen as VenueInfoView.VenueInfoListener, screen, screen, GbAdTracker.INSTANCE, location, analytics, screen, stationUtils)
            }
        }

    /** The screen opens the reviews list, the rate screen and a review. */
    @JvmStatic
    fun reviewsSection(analytics: AnalyticsDelegate, dataManager: DataManagerDelegate, reviews: ReviewsQueryProvider) =
        AndroidInjector.Factory<ReviewsSectionView> { _ ->
            AndroidInjector { v ->
                val screen = host(v)
                // The query provider and data manager come from the factory's arguments, so every
                // reviews section injected through one factory shares them; the listener cast is
                // hard.
                v.presenter = ReviewsSectionPresenter(v, screen, analytics, screen, dataManager, reviews, screen,
                    screen as ReviewsSectionView.ReviewsSectionListener, screen)
            }
        }

    /** The screen opens the amenities list. */
    @JvmStatic
    fun amenitiesSection(analytics: AnalyticsDelegate, filtering: FilteringUtilsDelegate, crash: CrashReporter, mappings: MappingsManager) =
        AndroidInjector.Factory<AmenitiesSectionView> { _ ->
            AndroidInjector { v ->
                val screen = host(v)
                // The same mappings instance goes to the view and to its presenter below, so both
                // read one set of stored id lookups.
                v.mappingsManagerDelegate = mappings
                v.filteringUtils = filtering
                v.lifecycleOwner = screen
                // Built after the view's fields are set; filtering and mappings reach both the
                // view and the presenter, and the AmenitiesListener cast is hard.
                v.presenter = AmenitiesSectionPresenter(v, screen, screen, analytics, filtering, crash, mappings,
                    screen as AmenitiesSectionView.AmenitiesListener, screen)
            }
        }

    /**
     * No host lookup: only the mappings are set, so this injector works for a grid in any context,
     * with no BaseActivity needed.
     */
    @JvmStatic
    fun amenitiesGrid(mappings: MappingsManager) = AndroidInjector.Factory<AmenitiesGrid> { _ ->
        AndroidInjector { v -> v.mappingsManagerDelegate = mappings }
    }

    /** The screen enters the contest the banner offers. */
    @JvmStatic
    fun instantWin(
        dataManager: DataManagerDelegate, analytics: AnalyticsDelegate, pixels: TrackingPixelQuery,
        liveData: LiveDataManager, discounts: DiscountUtilsDelegate
    ) = AndroidInjector.Factory<InstantWinContainerView> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            // GetUpsideFeature.loadFeature() runs once per injection, so the presenter gets
            // whatever it returns at that moment; the contest listener cast is hard.
            v.presenter = InstantWinContainerPresenter(v, dataManager, screen, GetUpsideFeature.loadFeature(), analytics,
                screen as InstantWinContainerView.ContestListener, pixels, liveData, screen, discounts)
        }
    }

    /** The screen opens a spotter's profile. */
    @JvmStatic
    fun topSpotters(dataManager: DataManagerDelegate, analytics: AnalyticsDelegate) = AndroidInjector.Factory<TopSpottersSectionView> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            // Set on the view before the presenter is built; the presenter also receives the
            // screen in three further slots.
            v.lifecycleOwner = screen
            v.presenter = TopSpottersSectionPresenter(v, dataManager, analytics, screen, screen, screen as TopSpottersSectionView.TopSpottersSectionListener, screen)
        }
    }

    /** The screen reports prices (the section's button and a cell's tap) and keeps the price type chosen. */
    @JvmStatic
    fun pricesSection(mappings: MappingsManager) = AndroidInjector.Factory<PricesSectionView> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            // Three fields, set in this order: the mappings, then the presenter with a hard
            // PriceReportListener cast, then a fresh adapter for each injected view.
            v.mappingsManagerDelegate = mappings
            v.presenter = PricesPresenter(v, screen as PricesSectionView.PriceReportListener)
            v.adapter = StationPricesAdapter()
        }
    }

    /** A price cell's tap reports that fuel's price on the screen. */
    @JvmStatic
    fun priceCell(stationUi: StationUiUtils): AndroidInjector.Factory<*> = AndroidInjector.Factory<StationPriceCellView> { _ ->
        AndroidInjector { v ->
            v.stationUIUtils = stationUi
            // host still throws for a cell outside any BaseActivity even though the listener cast
            // is safe; a host that is not a PriceClickListener gives a null listener.
            v.presenter = StationPricePresenter(v, host(v) as? StationPriceCellView.PriceClickListener)
        }
    }

    /** The screen activates the deal and explains it. */
    @JvmStatic
    fun getUpsideSection(): AndroidInjector.Factory<*> = AndroidInjector.Factory<GetUpsideSectionView> { _ ->
        AndroidInjector { v -> v.presenter = GetUpsideSectionPresenter(v, host(v) as GetUpsideSectionView.FilterSectionView) }
    }

    /**
     * Needs neither the host nor any dependency, because the presenter takes only the view, so
     * this injector never reaches the host lookup.
     */
    @JvmStatic
    fun finePrint(): AndroidInjector.Factory<*> = AndroidInjector.Factory<FinePrintView> { _ -> AndroidInjector { v -> v.presenter = FinePrintPresenter(v) } }

    /** The screen opens directions to the venue; no orchestration service records directions sessions here. */
    @JvmStatic
    fun directions(location: LocationManager2, dataManager: DataManagerDelegate, mappings: MappingsManager, analytics: AnalyticsDelegate,
                   stations: StationListQueryServiceDelegate) = AndroidInjector.Factory<StationDirectionsButtonView> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            // The two empty object expressions compile only because HomeRepository and
            // DrivesDelegate declare no abstract members; new ones are made per injection, and
            // every call on them runs the interfaces' own default bodies.
            v.presenter = StationDirectionsButtonPresenter(v, screen, screen, location, dataManager, mappings, analytics,
                screen as StationDirectionsButtonView.DirectionsListener, screen, stations, object : HomeRepository {}, object : DrivesDelegate {})
        }
    }

    /** The station's reviews list (the reviews the details screen holds, ReviewsCache). */
    @JvmStatic
    fun reviews(reviews: ReviewsQueryProvider, dataManager: DataManagerDelegate, analytics: AnalyticsDelegate,
                base: dagger.MembersInjector<BaseActivity>): AndroidInjector.Factory<*> = AndroidInjector.Factory<ReviewsActivity> { _ ->
        AndroidInjector { a ->
            base.injectMembers(a)
            // Runs after base.injectMembers, so BaseActivity's members are in place first and this
            // screen field is set last; the activity is the presenter's first argument.
            a.reviewsPresenter = ReviewsPresenter(a, reviews, dataManager, analytics)
        }
    }

    /** The pay button: the screen is its listener (the wallet's pay flow, set-up, location settings). */
    @JvmStatic
    fun payButton(analytics: AnalyticsDelegate, walletData: com.solbetor.mobile.common.utils.WalletDataHolder, wallet: WalletUtilsDelegate,
                  location: LocationManager2, mobilePay: com.solbetor.mobile.common.di.MobilePayUtilsDelegate, stationUtils: StationUtilsDelegate) =
        AndroidInjector.Factory<com.solbetor.mobile.station.ui.details.venue.paybutton.PayButtonView> { _ ->
            AndroidInjector { v ->
                val screen = host(v)
                // The listener cast is safe, BuildUtils is passed as an object, and
                // MobilePaymentsEnabledFeature.get() is read once, at injection time.
                v.presenter = com.solbetor.mobile.station.ui.details.venue.paybutton.PayButtonPresenter(v, screen, screen,
                    screen as? com.solbetor.mobile.station.ui.details.venue.paybutton.PayButtonView.PayButtonViewListener, screen, screen,
                    analytics, walletData, wallet, location, mobilePay, com.solbetor.mobile.common.utils.BuildUtils,
                    com.solbetor.mobile.common.feature.MobilePaymentsEnabledFeature.get(), stationUtils)
            }
        }

    /** The details screen's banner ad (the ad SDK's banner; the stand-in asks the local ad service for the config's ad unit). */
    @JvmStatic
    fun bannerAd(dataManager: DataManagerDelegate, stationUtils: StationUtilsDelegate, location: LocationManager2) =
        AndroidInjector.Factory<com.solbetor.mobile.station.ui.details.station.bannerad.DetailsBannerAdView> { _ ->
            AndroidInjector { v ->
                val screen = host(v)
                // The location manager goes to the view; the presenter receives the screen twice
                // and no analytics.
                v.locationManagerDelegate = location
                v.presenter = com.solbetor.mobile.station.ui.details.station.bannerad.DetailsBannerAdPresenter(v, dataManager, screen, stationUtils, screen)
            }
        }

    /** One review of the station on screen (ReviewsCache) and its replies. */
    @JvmStatic
    fun reviewDetails(reviews: ReviewsQueryProvider, dataManager: DataManagerDelegate, analytics: AnalyticsDelegate, intents: IntentDelegate,
                      base: dagger.MembersInjector<BaseActivity>): AndroidInjector.Factory<*> =
        AndroidInjector.Factory<com.solbetor.mobile.station.ui.reviews.review.ReviewDetailsActivity> { _ ->
            AndroidInjector { a ->
                base.injectMembers(a)
                // Set after the base members, as on the reviews screen; the activity fills two
                // presenter slots besides the first.
                a.intentDelegate = intents
                a.presenter = com.solbetor.mobile.station.ui.reviews.review.ReviewDetailsPresenter(a, dataManager, analytics, reviews, a, a)
            }
        }

    /** The screen opens the station's edit screen. */
    @JvmStatic
    fun stationEdit() = AndroidInjector.Factory<StationEditButtonView> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            // Hard cast to StationEditCallbacks; the same screen also fills the slot before it.
            v.presenter = StationEditPresenter(v, screen, screen as StationEditButtonView.StationEditCallbacks)
        }
    }

    /** The emergency card; the screen opens the station's report, shares it and opens its status history. */
    @JvmStatic
    fun emergencySection(location: LocationManager2, stationUtils: StationUtilsDelegate, analytics: AnalyticsDelegate, stationUi: StationUiUtils) =
        AndroidInjector.Factory<EmergencySectionView> { _ ->
            AndroidInjector { v ->
                val screen = host(v)
                v.stationUIUtils = stationUi
                // The view itself is the presenter's last argument as well as its first, and the
                // StationActions cast is hard.
                v.presenter = EmergencySectionPresenter(v, screen, location, stationUtils, screen, analytics,
                    screen as EmergencySectionView.StationActions, v)
            }
        }

    /** The map spacer over the top of the details (a tap expands the station's map). */
    @JvmStatic
    fun mapSpacer(analytics: AnalyticsDelegate) = AndroidInjector.Factory<MapSpacerView> { _ ->
        AndroidInjector { v ->
            val screen = host(v)
            v.lifecycleOwner = screen
            // The screen fills three slots and is also the view's lifecycle owner, which is set
            // first.
            v.presenter = MapSpacerPresenter(v, screen, analytics, screen, screen)
        }
    }

    /** The expanded map's directions button; the screen opens directions, no orchestration service records directions sessions. */
    @JvmStatic
    fun mapDirections(dataManager: DataManagerDelegate, analytics: AnalyticsDelegate, stations: StationListQueryServiceDelegate) =
        AndroidInjector.Factory<MapDirectionsButtonView> { _ ->
            AndroidInjector { v ->
                val screen = host(v)
                v.lifecycleOwner = screen
                v.displayUtils = DisplayUtils
                // Uses the same empty HomeRepository and DrivesDelegate objects as directions,
                // made anew per injection; the MapDirectionsListener cast is hard.
                v.presenter = MapDirectionsButtonPresenter(v, dataManager, analytics, screen,
                    screen as MapDirectionsButtonView.MapDirectionsListener, stations, object : HomeRepository {}, object : DrivesDelegate {},
                    screen, screen)
            }
        }

    /** The venue map behind the details (a back press contracts it while it is expanded). */
    @JvmStatic
    fun venueMap(location: LocationManager2, analytics: AnalyticsDelegate, stationUtils: StationUtilsDelegate, stationUi: StationUiUtils) =
        AndroidInjector.Factory<com.solbetor.mobile.station.ui.details.venue.map.VenueMapView> { _ ->
            AndroidInjector { v ->
                val screen = host(v)
                v.locationManagerDelegate = location
                v.stationUtilsDelegate = stationUtils
                v.stationUIUtils = stationUi
                // The view's fields are set first; the screen fills four presenter slots, and
                // stationUtils reaches both the view and the presenter.
                v.presenter = com.solbetor.mobile.station.ui.details.venue.map.VenueMapPresenter(v, screen, screen, screen, analytics, screen, stationUtils)
            }
        }

    /** The restaurant's promotions (the restaurant details); a promotion's link opens through the deep links. */
    @JvmStatic
    fun promotions(location: LocationManager2, analytics: AnalyticsDelegate, pixels: TrackingPixelQuery, deepLinks: DeepLinkDelegate) =
        AndroidInjector.Factory<com.solbetor.mobile.station.ui.details.qsr.promotions.PromotionsView> { _ ->
            AndroidInjector { v ->
                val screen = host(v)
                v.displayUtils = DisplayUtils
                // The application is read from the host activity at injection time, so the view
                // needs no application context of its own.
                v.application = screen.application
                v.presenter = com.solbetor.mobile.station.ui.details.qsr.promotions.PromotionsViewPresenter(
                    v, screen, screen, location, analytics, screen, pixels, deepLinks)
            }
        }

    /**
     * No host lookup; only analytics is set.
     */
    @JvmStatic
    fun venueScroll(analytics: AnalyticsDelegate) = AndroidInjector.Factory<VenueScrollView> { _ ->
        AndroidInjector { v -> v.analyticsDelegate = analytics }
    }

    /**
     * The details screen: its view models (the screen's own), its presenter for the station the intent names,
     * the receipt capture and app indexing. The orchestration service's content for the screen's app location
     * is not in the build: none is placed.
     */
    @JvmStatic
    fun stationDetails(
        analytics: AnalyticsDelegate, dataManager: DataManagerDelegate, stations: StationListQueryServiceDelegate,
        liveData: LiveDataManager, mappings: MappingsManager, reviews: ReviewsQueryProvider, crash: CrashReporter,
        wallet: WalletUtilsDelegate, stationUtils: StationUtilsDelegate, orchestration: MobileOrchestrationQueryProvider,
        intents: IntentDelegate, deepLinks: DeepLinkDelegate, discounts: DiscountUtilsDelegate,
        base: dagger.MembersInjector<BaseActivity>, favourites: FavoriteManagerDelegate
    ): AndroidInjector.Factory<*> = AndroidInjector.Factory<StationDetailsActivity> { _ ->
        AndroidInjector { a ->
            // the base screen's own members (its injector for the sections' views, ...)
            base.injectMembers(a)
            // dagger.Lazy here is a plain lambda. Each get() calls getViewModel and casts the
            // result, the lambda caches nothing, and a wrong type throws ClassCastException at
            // that call, not at injection.
            a.lazyGetUpsideViewModel = dagger.Lazy { a.getViewModel(GetUpsideViewModel::class.java) as GetUpsideViewModel }
            a.lazyStationViewModel = dagger.Lazy { a.getViewModel(StationViewModel::class.java) as StationViewModel }
            a.lazyVenueViewModel = dagger.Lazy { a.getViewModel(VenueViewModel::class.java) as VenueViewModel }
            a.intentDelegate = intents
            a.deepLinkDelegate = deepLinks
            a.discountUtilsDelegate = discounts
            // Plain field assignments from the factory's arguments; they would overwrite anything
            // base.injectMembers put in the same fields.
            a.displayUtils = DisplayUtils
            a.dataManagerDelegate = dataManager
            a.analyticsDelegate = analytics
            // Sharing starts the given intent directly from the given activity.
            a.shareNotifier = NavigationTarget { activity, intent -> activity.startActivity(intent) }
            // The permission helper is bound to the application, not to the activity.
            a.receiptCaptureManager = ReceiptCaptureManager(a, RealRxPermission.getInstance(a.application))
            // Every call returns a new MutableLiveData holding no value, so an observer of any app
            // location receives nothing.
            val noContent = object : HomeRepositoryDelegate {
                override fun getAppLocationContent(appLocation: String) = androidx.lifecycle.MutableLiveData<HomeRepositoryDelegate.AppLocationRecord>()
            }
            // Missing extras fall back to defaults: an intent without station_id gives station 0,
            // one without report_type gives 0, and one without show_emergency_card gives false.
            val extras = a.intent
            // Built after every field above. A new EventBusDelegate and a new WebApiQueryProvider
            // are made for each injection, GetUpsideFeature is read now, and
            // PremiumUpSellModalFeature.load() runs only when the presenter calls the lambda.
            a.presenter = StationDetailsPresenter(
                a, analytics, dataManager, stations, a, a, liveData, mappings, a, reviews, EventBusDelegate(), WebApiQueryProvider(),
                crash, a, wallet, GetUpsideFeature.loadFeature(), stationUtils, orchestration, { PremiumUpSellModalFeature.load() },
                noContent, object : DrivesDelegate {}, extras.getIntExtra("station_id", 0), extras.getIntExtra("report_type", 0),
                extras.getBooleanExtra("show_emergency_card", false)
            )
            // Made after the presenter, with crash reporting and the activity in two roles.
            a.appIndexingManager = AppIndexingManager(a, crash, a)
            // The activity fills most slots and dataManager fills two; the activity's menuInflater
            // is read at injection time.
            a.favoriteStationManager = FavoriteStationManager(a, dataManager, favourites, a, analytics, a, dataManager, a, a, liveData, a.menuInflater, a)
        }
    }
}
