/*
 * Drives one fuel price cell. It observes the price type from the PricesViewModel, and each time a
 * type arrives it picks the freshest price of that type from the fuel product. It then pushes the
 * price, member, source stamp, timestamp and styles to the delegate. The presenter registers
 * itself with the lifecycle owner when constructed, and ON_CREATE starts the observation. Clicks
 * log an analytics event and hand the station, entry point and fuel product id to the listener.
 */
package com.solbetor.mobile.station.ui.details.station.prices

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.solbetor.mobile.common.di.MappingsManagerDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.entities.responses.v3.WsPrice
import com.solbetor.mobile.station.utils.StationUtils

import java.util.Locale

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.FuelCellEvent
import unnamed.NetworkUtilsDelegate
import unnamed.PricesViewModel
import unnamed.StationViewModel
import com.solbetor.mobile.common.utils.StringUtils
import unnamed.ViewModelDelegate

class StationPriceCellPresenter(
    private val delegate: StationPriceCellDelegate,
    private val listener: StationPriceCellView.Listener,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate,
    private val mappingsManagerDelegate: MappingsManagerDelegate,
    private val networkUtilsDelegate: NetworkUtilsDelegate,
    private val fuelProduct: WsFuelProduct?,
    private val country: WsCountry?,
    private val analyticsSource: AnalyticsSource,
    private val analyticsDelegate: AnalyticsDelegate
) : LifecycleObserver {

    /**
     * Lazy, so the view model lookup through viewModelDelegate happens on first access rather than
     * at construction.
     */
    private val stationViewModelDelegate: Lazy<StationViewModel> = lazy {
        StationViewModelLoader()()
    }

    private val pricesViewModelDelegate: Lazy<PricesViewModel> = lazy {
        PricesViewModelLoader()()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The observer may deliver a current value at once, so updateUI can run from the observer
        // before the direct call below it.
        pricesViewModel
            .getPriceType()
            .observe(lifecycleOwner, priceTypeObserver)
        updateUI()
    }

    /**
     * Stays null until the observer first fires, and updateUI renders nothing while it is null.
     */
    private var priceType: Int? = null
    /**
     * Kept across updates; it is replaced by a newer matching price or cleared when its type no
     * longer matches priceType.
     */
    private var freshestPrice: WsPrice? = null

    private val stationViewModel: StationViewModel by stationViewModelDelegate
    private val pricesViewModel: PricesViewModel by pricesViewModelDelegate

    private inner class StationViewModelLoader : Function0<StationViewModel> {
        override fun invoke(): StationViewModel {
            @Suppress("UNCHECKED_CAST")
            return viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel
        }
    }

    private inner class PricesViewModelLoader : Function0<PricesViewModel> {
        override fun invoke(): PricesViewModel {
            @Suppress("UNCHECKED_CAST")
            return viewModelDelegate.getViewModel(PricesViewModel::class.java) as PricesViewModel
        }
    }

    private val priceTypeObserver: Observer<Int> = Observer { priceType ->
        this.priceType = priceType
        updateUI()
    }

    init {
        // Registration replays lifecycle events already passed, so onCreate can run here. The
        // fields it reads are declared above this block and are therefore already initialized.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun onClick() {
        // Nothing is logged or forwarded while the station LiveData holds no value.
        val station = stationViewModel.getStation().value
        station?.let {
            val brand = StationUtils.getBrand(StationUtils.getBrandId(station))
            val gasBrandName = if (brand != null) brand.gasBrandName else it.info.name
            // -1 marks an unknown type and is reported as "Not_Applicable" below.
            val finalPriceType = priceType ?: -1

            analyticsDelegate.logEvent(
                FuelCellEvent(
                    analyticsSource,
                    "Fuel_Cell",
                    station.id,
                    if (station.info.isEnterprise) "Enterprise" else "Station",
                    if (finalPriceType < 0) "Not_Applicable" else mappingsManagerDelegate.getMappingsManager().getFuelProduct(finalPriceType).getLocalName(networkUtilsDelegate.networkCountry),
                    gasBrandName ?: ""
                )
            )
            // The fuel product id falls back to 0 when no freshest price has been picked.
            listener.onPriceCellClick(1200, station, stationViewModel.getEntryPoint(), freshestPrice?.fuelProductId ?: 0)
        }
    }

    private fun updateUI() {
        if (priceType == null) {
            return
        }

        // Must run first, because the member, price and timestamp steps all read freshestPrice.
        updateMostRecentPriceByType()
        updateFuelType()
        updatePrices()
        updateMember()
        updateTimeStamp()

        // Price type 2 selects the alternate style; every other type gets the default style.
        if (priceType != 2) {
            delegate.showDefaultPriceTypeStyle()
        } else {
            delegate.showAlternatePriceTypeStyle()
        }
    }

    private fun updateFuelType() {
        fuelProduct?.let {
            delegate.setFuelType(it.getName(networkUtilsDelegate.networkCountry)?.toUpperCase(Locale.US))
        }
    }

    private fun updatePrices() {
        var size = 0
        val priceList: List<WsPrice>? = fuelProduct?.prices
        if (priceList != null) {
            size = priceList.size
        }

        // Update UI with most recent price of type - if there aren't prices don't do anything
        if (size > 0) {
            // Uses the freshest price of the type, the same one shown for member and timestamp.
            val price = freshestPrice

            // Be careful, if any element in the chain is null, then the result will always
            // return 0.0.  0.0 represents a missing price.  If something went wrong in the
            // chain, we should also treat it as a missing price since if the chain broke and
            // we can't determine the station's price, it's "missing".
            val value = price?.value ?: 0.0 // use 0.0 here to set the default if null

            // Now check the actual price object to see if something is fishy
            if (value <= 0) {
                delegate.hidePricePrefix()
                delegate.setPrice("---")
            } else {
                // The format comes from the country, and the text is empty when the country or its
                // format is missing.
                val formattedPrice = country?.decimalFormat?.format(value) ?: ""
                if (StringUtils.isUnsplittable(formattedPrice)) {
                    delegate.hidePricePrefix()
                    delegate.setPrice(formattedPrice)
                } else {
                    // Otherwise the first character becomes the prefix, so "3.459" shows prefix
                    // "3" and price ".459".
                    delegate.setPricePrefix(formattedPrice.substring(0, 1))
                    delegate.setPrice(formattedPrice.substring(1))
                }
            }

            if (priceType != 2) {
                delegate.showDefaultPriceStyle()
            } else {
                delegate.showAlternatePriceStyle()
            }
        }
    }

    private fun updateMember() {
        freshestPrice?.let {
            // A non-positive value counts as missing, matching the "---" price, so the member and
            // stamp are cleared.
            if (it.value <= 0) {
                delegate.clearMember()
                delegate.hidePriceSourceStamp()
            } else {
                val memberId = it.memberId
                if (!StringUtils.isEmpty(memberId)) {
                    delegate.setMember(memberId)
                } else {
                    delegate.hideMember()
                }

                // The source stamp is shown only when the price carries one.
                it.priceSourceStamp?.let { stamp ->
                    delegate.setPriceSourceStamp(stamp)
                } ?: run {
                    delegate.hidePriceSourceStamp()
                }
            }
        } ?: run {
            delegate.clearMember()
            delegate.hidePriceSourceStamp()
        }
    }

    private fun updateTimeStamp() {
        freshestPrice?.let {
            if (it.value <= 0) {
                delegate.hideTimeStamp()
            } else {
                // Reached only for a positive value, so a missing price never shows a time.
                delegate.setTimeStamp(it.timeSpottedMs)
            }
        } ?: run {
            delegate.hideTimeStamp()
        }
    }

    /**
     * Keeps the latest timeSpottedMs among prices whose priceTypeId equals priceType. With type 1
     * and prices (1,100), (2,200), (1,150): (1,100) is taken first, (2,200) is skipped for its
     * type, and (1,150) replaces it. The result is 150.
     */
    private fun updateMostRecentPriceByType() {
        fuelProduct?.prices?.let {
            for (p in it) {
                clearPriceIfTypeChanged()
                // The comparison is strict, so on equal times the price found earlier is kept.
                if (freshestPrice == null || p.timeSpottedMs > freshestPrice?.timeSpottedMs ?: 0L) {
                    if (priceType == p.priceTypeId) {
                        freshestPrice = p
                    }
                }
            }
        }
    }

    /**
     * Drops a cached price of a previous type so it cannot outlive a type change. After that the
     * scan can pick only prices of the current type.
     */
    private fun clearPriceIfTypeChanged() {
        if (freshestPrice != null && freshestPrice?.priceTypeId != priceType) {
            freshestPrice = null
        }
    }
}
