/*
 * Receives each filter-ribbon view and, by its runtime type, fills its fields and builds its
 * presenter from the injected services. The ribbon view and the selected-filter chip are tied to
 * the FragmentActivity found by unwrapping the view's context. That activity serves as lifecycle
 * owner and, for the ribbon presenter, as view-model source and activity. Chip presenters read the
 * query service's filter group only when tapped.
 */
package com.solbetor.mobile.station.ui.filters

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.filters.cash.CashPriceRibbonView
import com.solbetor.mobile.station.ui.filters.cash.CashRibbonPresenter
import com.solbetor.mobile.station.ui.filters.fuel.FuelTypeRibbonPresenter
import com.solbetor.mobile.station.ui.filters.fuel.FuelTypeRibbonView
import com.solbetor.mobile.station.ui.filters.sort.SortRibbonView
import com.solbetor.mobile.station.ui.filters.sort.StationRow
import com.solbetor.ui.StationUiUtils
import dagger.Lazy
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.ViewModelDelegate

/** Fills the filter ribbon's views; their presenters work on the list's filter group and share the screen's ribbon view model. */
class FiltersRibbonInjector @Inject constructor(
    private val dataManager: DataManagerDelegate, private val eventBus: EventBusDelegate, private val mappings: MappingsManager,
    private val analytics: AnalyticsDelegate, private val networkUtils: NetworkUtils, private val location: LocationManager2,
    private val queryService: StationListQueryServiceDelegate, private val filteringUtils: FilteringUtilsDelegate,
    private val crashReporter: CrashReporter, private val stationUtils: StationUtilsDelegate, private val liveData: LiveDataManager,
    private val displayUtils: DisplayUtils, private val intents: IntentDelegate, private val walletUtils: WalletUtilsDelegate,
    private val stationUiUtils: StationUiUtils
) {
    /**
     * The when takes the first branch whose type matches; a target of none of these types is left
     * untouched.
     */
    fun inject(target: Any) {
        when (target) {
            is FiltersRibbonView -> {
                val activity = activityOf(target.context)
                target.displayUtils = displayUtils
                target.intentDelegate = intents
                target.lifecycleOwner = activity
                // Each dependency is wrapped in a lambda, so it is evaluated when the presenter
                // calls get(). In particular, the cast of the activity to ViewModelDelegate runs
                // then, not here.
                target.presenter = FiltersRibbonPresenter(Lazy { target }, Lazy { dataManager }, Lazy { eventBus }, Lazy { mappings },
                    Lazy { activity as ViewModelDelegate }, Lazy { analytics }, Lazy { networkUtils }, Lazy { location },
                    Lazy { queryService }, Lazy { filteringUtils }, Lazy { crashReporter }, Lazy { activity }, Lazy { stationUtils },
                    Lazy { liveData })
            }
            is SortRibbonView -> target.presenter = StationRow(target, queryService, filteringUtils, analytics)
            is FuelTypeRibbonView -> {
                target.intentDelegate = intents
                target.presenter = FuelTypeRibbonPresenter(target, dataManager, queryService, networkUtils, eventBus)
                // initialize runs during injection and calls back into the view at once:
                // addFuelType for each named fuel group, or navigate when there are none.
                target.presenter.initialize()
            }
            is CashPriceRibbonView -> target.presenter = CashRibbonPresenter(target, eventBus, walletUtils, liveData)
            is SelectedFilterButtonView -> {
                target.lifecycleOwner = activityOf(target.context)
                // The filter group is passed as a lambda, so each tap acts on the group the query
                // service holds at that moment, not the one held at injection.
                target.presenter = FilterButtonPresenter(target) { queryService.filterGroup }
            }
            is SelectableCircleImageView -> target.stationUIUtils = stationUiUtils
            is ResetRibbonView -> {
                // This view gets only its two delegates; no presenter is built for it.
                target.eventBusDelegate = eventBus
                target.analyticsDelegate = analytics
            }
        }
    }

    private fun activityOf(context: Context): FragmentActivity {
        var c: Context? = context
        // Steps through baseContext until a FragmentActivity appears; the context must lead to
        // one, since the cast is the loop's only way onward.
        while (c !is FragmentActivity) c = (c as ContextWrapper).baseContext
        return c
    }
}
