/*
 * Drives the fuel price section of a station details screen, turning station, price and discount
 * data held in view models into calls on the view delegate for prices, discount labels,
 * cash/credit controls and instant-win contests. On creation it registers with the event bus,
 * binds the station's own fuel products, then observes the price, contest and offer LiveData. On
 * destruction it removes those three observers, unregisters from the bus and releases the
 * delegate. Discounts from the first offer become a map keyed by fuel product id that is passed
 * along whenever prices are rebound. After a successful price report it refreshes reporting,
 * pushes the station's products back into the price view model and shows the awarded points.
 */
package com.solbetor.mobile.station.ui.details.station.prices

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.DeviceUtilsDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.MappingsManagerDelegate
import com.solbetor.mobile.common.di.ReportingManagerDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import com.solbetor.mobile.common.entities.responses.v2.WsOffer
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.station.utils.DiscountUtils
import com.solbetor.mobile.station.utils.StationUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityObserver
import unnamed.ActivityOwner
import unnamed.AnalyticsSource
import unnamed.GbAnalyticsDelegate
import unnamed.GetUpsideViewModel
import unnamed.InstantWinHandledEvent
import unnamed.InstantWinUpdateEvent
import unnamed.PriceFormatter
import unnamed.PricesViewModel
import unnamed.ReportPricesButtonEvent
import unnamed.StationViewModel
import unnamed.ViewModelDelegate

/**
 * Registers itself in init, so it should be built before the owner's lifecycle reaches ON_CREATE
 * for onCreate to be called.
 */
class PricesSectionViewPresenter(
        private val delegate: PricesSectionViewDelegate,
        private val mappingsManagerDelegate: MappingsManagerDelegate,
        private val listener: PricesSectionView.Listener,
        private val viewModelDelegate: ViewModelDelegate,
        private val lifecycleOwner: LifecycleOwner,
        private val deviceUtilsDelegate: DeviceUtilsDelegate,
        private val dataManagerDelegate: DataManagerDelegate,
        private val analyticsSource: AnalyticsSource,
        private val analyticsDelegate: GbAnalyticsDelegate,
        private val activityOwner: ActivityOwner,
        private val eventBusDelegate: EventBusDelegate,
        private val reportingManagerDelegate: ReportingManagerDelegate,
        private val discountSuffix: String
) : LifecycleObserver, ActivityObserver {

    /**
     * Each view model is fetched on first use, and the cast expects the delegate to return an
     * instance of the requested class.
     */
    private val stationViewModel by lazy { viewModelDelegate[StationViewModel::class.java] as StationViewModel }
    private val pricesViewModel by lazy { viewModelDelegate[PricesViewModel::class.java] as PricesViewModel }
    private val getUpsideViewModel by lazy { viewModelDelegate[GetUpsideViewModel::class.java] as GetUpsideViewModel }
    /**
     * Maps a fuel product id to its formatted discount label; it is rebuilt by the offers observer
     * and shared with the fuel product observer, so later price updates keep the current
     * discounts.
     */
    private val discountMap = ArrayMap<Int, String>()

    private var hasPopulatedPrices = false
    /**
     * Rebinds prices whenever the price view model's product list changes, reusing the discounts
     * computed last.
     */
    private val fuelProductObserver = Observer<List<WsFuelProduct>> { fuelProducts ->
        updateFuelProducts(fuelProducts, discountMap)
    }
    /**
     * Only the first offer is read, and the map is cleared first so discounts from a previous
     * offer never linger.
     */
    private val getUpsideOffersObserver = Observer<List<WsOffer>> { offersV2 ->
        discountMap.clear()
        // Holds the station's fuel products, used only for the every-product check below; it is
        // empty when no station is loaded.
        val discounts = stationViewModel.station.value?.fuelProducts ?: emptyList()
        offersV2?.firstOrNull()
                ?.discountList
                ?.flatMap {
                    // Grades that cannot be mapped to a fuel product are dropped, and each
                    // remaining product is paired with the amount of the discount entry it came
                    // from.
                    it.fuelGradeList
                            .mapNotNull { fuelGradeGetUpside -> fuelGradeGetUpside.toWsFuelProduct(mappingsManagerDelegate) }
                            .map { wsFuelProduct -> wsFuelProduct to DiscountUtils.getDiscountAmount(it) }
                }
                ?.forEach { pair ->
                    val productId = pair.first.id
                    // Amounts of 1 or more get a dollar prefix, so "1.5" becomes "$1.5" plus the
                    // suffix, while "0.25" goes through PriceFormatter before the suffix is added;
                    // a null or non-numeric amount yields no entry.
                    val formattedDiscount = pair.second?.toDoubleOrNull()?.let {
                        if (it >= 1) "$$it$discountSuffix" else "${PriceFormatter.format(it)}$discountSuffix"
                    }
                    if (formattedDiscount != null) {
                        // When several grades map to the same product id, the last one processed
                        // wins.
                        discountMap[productId] = formattedDiscount
                    }
                }

        // One identical discount on every fuel product is not shown per product
        if (discountMap.keys.containsAll(discounts.map { it.id }) && discountMap.values.toSet().size == 1) {
            // Example: station products 1 and 2 with map {1:"X", 2:"X"} are cleared, while {1:"X"}
            // alone is kept because product 2 has no entry.
            discountMap.clear()
        }

        // A null or empty product list here hides the prices instead.
        updateFuelProducts(pricesViewModel.fuelProducts.value, discountMap)
    }

    /**
     * Shows only the first contest, and only when instant win is enabled; a null or empty list
     * does nothing.
     */
    private val instantWinContestObserver = Observer<List<WsInstantWinContest>> { instantWinContestsList ->
        if (!instantWinContestsList.isNullOrEmpty()) {
            if (dataManagerDelegate.isInstantWinEnabled()) {
                delegate.showInstantWinContest(instantWinContestsList[0])
            }
        }
    }

    /**
     * Hooks into lifecycle and activity callbacks so onCreate, onDestroy and onActivityResult
     * reach this presenter.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        activityOwner.addActivityObserver(this)
    }

    /**
     * Does nothing until a station is loaded; the brand name falls back to the station's own name
     * when no brand matches, and request code 1200 is the one isSuccessfulPriceReportRequest
     * checks for.
     */
    internal fun onClick() {
        stationViewModel.station.value?.let { station ->
            val brandKey = StationUtils.getBrandKey(station)
            val brand = StationUtils.findBrand(brandKey)
            val brandName = if (brand != null) brand.gasBrandName else station.info.name
            analyticsDelegate.trackEvent(ReportPricesButtonEvent(analyticsSource, "Report_Prices_Button", station.id, if (station.info.isEnterprise) "Enterprise" else "Station", "Not_Applicable", brandName ?: ""))
            listener.launchPriceReport(1200, station, stationViewModel.reportStartState)
        }
    }

    /**
     * Stores 2 when toggled on and 1 when off; the new value is read the next time products are
     * bound.
     */
    internal fun onCashPriceToggled(isToggled: Boolean) {
        pricesViewModel.cashCreditToggle.apply {
            value = when {
                isToggled -> 2
                else -> 1
            }
        }
    }

    /**
     * The first bind uses the station's products without discounts; the observers registered
     * afterwards redeliver current values once the owner is active.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        eventBusDelegate.register(this)
        updateFuelProducts(stationViewModel.station.value?.fuelProducts)
        registerFuelProductsObserver()
        registerInstantWinContestsObserver()
        registerGetUpsideDiscountsObserver()
    }

    /**
     * Mirrors onCreate so neither the bus nor the LiveData keeps calling into this presenter after
     * its owner is gone.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        eventBusDelegate.unregister(this)
        pricesViewModel.fuelProducts.removeObserver(fuelProductObserver)
        pricesViewModel.instantWinContests.removeObserver(instantWinContestObserver)
        getUpsideViewModel.upsideOffers.removeObserver(getUpsideOffersObserver)
        delegate.release()
    }

    /**
     * Setting the product list triggers fuelProductObserver, which rebinds the prices with the
     * current discounts; a missing awardedPoints extra shows 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isSuccessfulPriceReportRequest(requestCode, resultCode) || isSuccessfulStationExperiencePriceReport(requestCode, resultCode, data)) {
            StationUtils.updateReporting(stationViewModel.station.value, reportingManagerDelegate)
            hasPopulatedPrices = false

            stationViewModel.station.value?.let {
                pricesViewModel.fuelProducts.value = it.fuelProducts
            }
            delegate.showAwardedPoints(data?.getIntExtra("awardedPoints", 0) ?: 0)
        }
    }

    /**
     * Because the subscription is sticky, the latest update is also delivered on registration; it
     * is handled only while the sticky event is still present, and a handled event is posted
     * afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onInstantWinUpdateEvent(event: InstantWinUpdateEvent) {
        eventBusDelegate.getStickyEvent(InstantWinUpdateEvent::class.java)?.let {
            delegate.onInstantWinUpdated()
            eventBusDelegate.post(InstantWinHandledEvent())
        }
    }

    /**
     * Cells stretch only when the station has exactly four fuel products and the device has a
     * large screen.
     */
    private fun shouldStretchPriceCell(): Boolean =
            hasFourFuelTypes() && deviceUtilsDelegate.isLargeScreen()

    private fun hasFourFuelTypes(): Boolean =
            stationViewModel.station.value?.fuelProducts?.size == 4

    private fun registerInstantWinContestsObserver() {
        pricesViewModel.instantWinContests.observe(lifecycleOwner, instantWinContestObserver)
    }

    private fun registerGetUpsideDiscountsObserver() {
        getUpsideViewModel.upsideOffers.observe(lifecycleOwner, getUpsideOffersObserver)
    }

    private fun registerFuelProductsObserver() {
        pricesViewModel.fuelProducts.observe(lifecycleOwner, fuelProductObserver)
    }

    /**
     * Needs both a loaded station and a non-empty list, otherwise prices are hidden; the order is
     * clear, bind, cash/credit, stretch, instant win, then show.
     */
    private fun updateFuelProducts(fuelProductsList: List<WsFuelProduct>?, discounts: Map<Int, String>? = null) {
        stationViewModel.station.value?.let {
            if (!fuelProductsList.isNullOrEmpty()) {
                val countries = mappingsManagerDelegate.countries()
                val countryIndex = StationUtils.getCountryIndex(it.info.country)
                val country = countries[countryIndex]
                delegate.clearPrices()
                updateCashCredit(updatePrices(fuelProductsList, country, false, discounts))
                stretchCells()
                updateInstantWin(it)
                hasPopulatedPrices = true
                delegate.showPrices()
                return
            }
        }
        delegate.hidePrices()
    }

    /**
     * Folds over the products to learn whether any has more than one price, e.g. price counts 1, 2
     * and 1 give true; null prices count as 0, and binding is skipped while the toggle is null
     * though the flag is still computed.
     */
    private fun updatePrices(fuelProducts: List<WsFuelProduct>, country: WsCountry, containsMultipleCashCreditPrices: Boolean, discounts: Map<Int, String>?) =
            fuelProducts.fold(containsMultipleCashCreditPrices) { accumulatedMultipleCashCreditPrices, product ->
                val discountValue = discounts?.get(product.id)
                pricesViewModel.cashCreditToggle.value?.let { cashCreditToggle ->
                    delegate.bindFuelProduct(product, country, cashCreditToggle, discountValue)
                }

                accumulatedMultipleCashCreditPrices or (product.prices?.size ?: 0 > 1)
            }

    private fun stretchCells() {
        if (shouldStretchPriceCell()) {
            delegate.stretchCells()
        }
    }

    /**
     * Cash prices appear only when some product has several prices, and the cash/credit control
     * needs the data manager's approval as well.
     */
    private fun updateCashCredit(containsMultipleCashCreditPrices: Boolean) {
        if (containsMultipleCashCreditPrices) {
            delegate.showCashPrices()

            if (dataManagerDelegate.shouldShowCashCredit()) {
                delegate.showCashCredit()
            }
        }
    }

    /**
     * Shows the station's own contest under the same enabled check as the contest observer.
     */
    private fun updateInstantWin(wsStation: WsStation) {
        wsStation.instantWinContest?.let {
            if (dataManagerDelegate.isInstantWinEnabled()) {
                delegate.showInstantWinContest(it)
            }
        }
    }

    /**
     * Request code 1203 counts only with RESULT_OK and an isPriceReportCompleted extra set to
     * true.
     */
    private fun isSuccessfulStationExperiencePriceReport(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
            requestCode == 1203 &&
                    resultCode == RESULT_OK && data != null &&
                    data.getBooleanExtra("isPriceReportCompleted", false)

    /**
     * Matches the 1200 request code used when onClick launches the price report.
     */
    private fun isSuccessfulPriceReportRequest(requestCode: Int, resultCode: Int): Boolean =
            requestCode == 1200 && resultCode == RESULT_OK
}
