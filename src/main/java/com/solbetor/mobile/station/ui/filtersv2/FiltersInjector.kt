/*
 * Dispatches on the target's runtime type. The filter screen itself gets its intent delegate, its
 * FiltersViewModel from its own view-model store, and a FiltersPresenter built with the activity
 * in several roles. Every other target is a section view: its screen is found by unwrapping its
 * context to a BaseActivity and then passed to the section presenter in each role it fills.
 * Several sections also get that screen as lifecycle owner.
 */
package com.solbetor.mobile.station.ui.filtersv2

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.filtersv2.amenities.AmenitiesFilterSectionPresenter
import com.solbetor.mobile.station.ui.filtersv2.amenities.AmenitiesFilterSectionView
import com.solbetor.mobile.station.ui.filtersv2.brands.BrandsSectionPresenter
import com.solbetor.mobile.station.ui.filtersv2.brands.BrandsSectionView
import com.solbetor.mobile.station.ui.filtersv2.cashprices.CashPricesPresenter
import com.solbetor.mobile.station.ui.filtersv2.cashprices.CashPricesSectionView
import com.solbetor.mobile.station.ui.filtersv2.dynamicfilters.DynamicFiltersSectionPresenter
import com.solbetor.mobile.station.ui.filtersv2.dynamicfilters.DynamicFiltersSectionView
import com.solbetor.mobile.station.ui.filtersv2.dynamicfilters.categoryview.DynamicFiltersCategoryPresenter
import com.solbetor.mobile.station.ui.filtersv2.dynamicfilters.categoryview.DynamicFiltersCategoryView
import com.solbetor.mobile.station.ui.filtersv2.fueltype.FuelTypeSectionPresenter
import com.solbetor.mobile.station.ui.filtersv2.fueltype.FuelTypeSectionView
import com.solbetor.mobile.station.ui.filtersv2.ratings.FiltersV2RatingsSectionView
import com.solbetor.mobile.station.ui.filtersv2.ratings.RatingSectionPresenter
import com.solbetor.mobile.station.ui.filtersv2.sortby.SortBySectionPresenter
import com.solbetor.mobile.station.ui.filtersv2.sortby.SortBySectionView
import javax.inject.Inject
import unnamed.AnalyticsDelegate

/**
 * Fills the filter screen and its sections. The presenters take the view itself and the screen it sits in (lifecycle
 * owner, analytics source, view models: the screen's FiltersViewModel is shared by all of them).
 */
class FiltersInjector @Inject constructor(
    private val queryService: StationListQueryServiceDelegate, private val networkUtils: NetworkUtils,
    private val dataManager: DataManagerDelegate, private val analytics: AnalyticsDelegate,
    private val stationUtils: StationUtilsDelegate, private val filteringUtils: FilteringUtilsDelegate,
    private val locationManager: LocationManager2, private val mappingsManager: MappingsManager,
    private val crashReporter: CrashReporter, private val liveDataManager: LiveDataManager,
    private val walletUtils: WalletUtilsDelegate, private val intentDelegate: IntentDelegate,
    private val eventBus: EventBusDelegate, private val displayUtils: DisplayUtils
) {
    /**
     * The activity is handled first and returns, because every later path treats the target as a
     * View, which an activity is not.
     */
    fun inject(target: Any) {
        if (target is FiltersActivity) {
            target.intentDelegate = intentDelegate
            target.viewModel = target.getViewModel(FiltersViewModel::class.java) as FiltersViewModel
            // The activity is passed four times, once as the view and three more times in other
            // parameter roles.
            target.presenter = FiltersPresenter(target, queryService, networkUtils, dataManager, analytics, target, target,
                stationUtils, filteringUtils, locationManager, mappingsManager, crashReporter, liveDataManager, walletUtils, target)
            return
        }
        // Any target that is not the activity must be a View, or this cast throws
        // ClassCastException. The host lookup also runs for a view whose type matches no branch
        // below.
        val screen = host((target as View).context)
        when (target) {
            is SortBySectionView -> target.presenter = SortBySectionPresenter(target, filteringUtils, analytics, screen, screen, screen)
            is FuelTypeSectionView -> target.presenter = FuelTypeSectionPresenter(target, screen, eventBus, analytics, screen, screen)
            is FiltersV2RatingsSectionView -> {
                target.lifecycleOwner = screen
                target.presenter = RatingSectionPresenter(target, screen, analytics, screen, screen)
            }
            is BrandsSectionView -> {
                target.displayUtils = displayUtils
                target.presenter = BrandsSectionPresenter(target, stationUtils, screen, analytics, screen, screen, queryService)
            }
            is AmenitiesFilterSectionView -> {
                target.intentDelegate = intentDelegate
                target.displayUtils = displayUtils
                target.lifecycleOwner = screen
                target.presenter = AmenitiesFilterSectionPresenter(target, analytics, screen, screen, screen)
            }
            is DynamicFiltersSectionView ->
                target.presenter = DynamicFiltersSectionPresenter(target, screen, queryService, screen, analytics, screen)
            is DynamicFiltersCategoryView -> {
                // The category view holds the query service itself as well as handing it to its
                // presenter.
                target.stationListQueryServiceDelegate = queryService
                target.displayUtils = displayUtils
                target.lifecycleOwner = screen
                target.presenter = DynamicFiltersCategoryPresenter(target, queryService, screen, screen)
            }
            is CashPricesSectionView -> target.presenter = CashPricesPresenter(target, walletUtils)
        }
    }

    /** The screen hosting a view: the first BaseActivity among its context's wrappers. */
    private fun host(context: Context): BaseActivity {
        var c: Context? = context
        // Each wrapper is checked before it is unwrapped, which catches the activity itself, since
        // an Activity is a ContextWrapper. A context that is not a wrapper ends the walk at once.
        while (c is ContextWrapper) {
            if (c is BaseActivity) return c
            c = c.baseContext
        }
        // Reached when the chain runs out of wrappers without a BaseActivity, so a section view
        // outside such a screen fails injection here.
        throw IllegalStateException("not in a BaseActivity")
    }
}
