package unnamed

import com.google.gson.reflect.TypeToken
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.PriceSpread
import com.solbetor.mobile.common.entities.TrendCardListItem
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend
import com.solbetor.mobile.common.json.GsonInstances

/**
 * The home trends pager's presenter: its cards are the price trends init's TrendsTask stored (one card per area).
 * Loading shows until the trends have been fetched; an update shows them once they have changed; the page shown is kept
 * across reloads. After them, the price spread of the stations around when there is one (its range explained on a tap).
 */
class TrendsPresenter(private val view: TrendsView, private val dataManager: DataManagerDelegate,
                      private val priceSpread: () -> PriceSpread? = { null }, private val formatter: StationPriceFormatter? = null) {
    private var shown: String? = null
    private var page = 0
    private var row = 0
    private var refreshingListener: RefreshableSection.RefreshListener? = null

    /** Shows the stored trends (loading while there are none yet). */
    fun refresh() {
        shown = null
        update()
    }

    /** Shows the stored trends if they changed since last shown. */
    fun update() {
        val trends = dataManager.priceTrends
        val spread = priceSpread()
        val key = trends + spread?.let { listOf(it.lowestPriceStation, it.highestPriceStation).map { s -> "${s.id}:${formatter?.formatPrice(s)}" } }
        if (trends == null && spread == null) {
            view.showLoading()
        } else if (key != shown) {
            shown = key
            val items: List<WsPriceTrend> = trends?.let { GsonInstances.gson.fromJson<List<WsPriceTrend>>(it, object : TypeToken<List<WsPriceTrend>>() {}.type) }.orEmpty()
            val cards = items.filterNotNull<TrendCardListItem>() + listOfNotNull(spread)
            view.setCards(cards)
            view.setPage(page.coerceAtMost(maxOf(cards.size - 1, 0)))
        }
    }

    fun refreshData() = update()

    fun onPageSelected(page: Int) {
        this.page = page
    }

    fun onLastPageSelected() {}

    /** The spread card's range was tapped: what the spread is. */
    fun onSpreadClicked() = view.showPriceSpreadDialog()

    fun resume() = update()

    fun pause() {}

    fun stop() = view.hidePriceSpreadDialog()

    fun destroy() {
        refreshingListener = null
    }

    fun setRefreshingListener(listener: RefreshableSection.RefreshListener?) {
        refreshingListener = listener
    }

    fun setRow(row: Int) {
        this.row = row
    }
}
