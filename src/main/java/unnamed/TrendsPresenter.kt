package unnamed

import com.google.gson.reflect.TypeToken
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.TrendCardListItem
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend
import com.solbetor.mobile.common.json.GsonInstances

/**
 * The home trends pager's presenter: its cards are the price trends init's TrendsTask stored (one card per area).
 * Loading shows until the trends have been fetched; an update shows them once they have changed; the page shown is kept
 * across reloads.
 */
class TrendsPresenter(private val view: TrendsView, private val dataManager: DataManagerDelegate) {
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
        if (trends == null) {
            view.showLoading()
        } else if (trends != shown) {
            shown = trends
            val items: List<WsPriceTrend> = GsonInstances.gson.fromJson(trends, object : TypeToken<List<WsPriceTrend>>() {}.type)
            view.setCards(items.filterNotNull<TrendCardListItem>())
            view.setPage(page.coerceAtMost(maxOf(items.size - 1, 0)))
        }
    }

    fun refreshData() = update()

    fun onPageSelected(page: Int) {
        this.page = page
    }

    fun onLastPageSelected() {}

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
