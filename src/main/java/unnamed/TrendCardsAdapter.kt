/*
 * Turns a fixed list of card items into pager pages. instantiateItem builds and adds a view for a
 * position, and destroyItem tears it down. The view is also the page's key, which is why
 * isViewFromObject compares by identity.
 */
package unnamed

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.solbetor.mobile.common.entities.PriceSpread
import com.solbetor.mobile.common.entities.TrendCardListItem
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend
import com.solbetor.mobile.home.ui.sections.trends.PriceSpreadView
import com.solbetor.mobile.home.ui.sections.trends.TrendsGeoView

/** The home trends pager's pages: an area's trend card (TrendsGeoView) for each price trend, titled by its area; the price spread's card. */
class TrendCardsAdapter(
    private val items: List<TrendCardListItem>,
    private val context: Context,
    private val presenter: TrendsPresenter?
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        // A PriceSpread item gets a PriceSpreadView whose tap goes to the presenter's
        // onSpreadClicked, and does nothing when there is no presenter. Every other item gets a
        // TrendsGeoView; an item that is not a WsPriceTrend is handed on as null.
        val page = if (item is PriceSpread) PriceSpreadView(context).apply { bind(item) { presenter?.onSpreadClicked() } }
            else TrendsGeoView(context).apply { setTrend(item as? WsPriceTrend) }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as? Destroyable)?.onDestroy()
        container.removeView(item as View)
    }

    override fun getCount() = items.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    /**
     * Only trend pages have a title; the spread page's is null.
     */
    override fun getPageTitle(position: Int) = (items[position] as? WsPriceTrend)?.areaName
}
