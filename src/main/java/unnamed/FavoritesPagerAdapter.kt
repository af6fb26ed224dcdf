/*
 * Supplies the pager's pages. The stations are read from the presenter on each call, so the count
 * and the binding follow its latest load; with no presenter the list is empty. Once setStaticMode
 * is called the pager shows one static card, and nothing here switches it back. Each page object
 * is its card view itself.
 */
package unnamed

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesCardView
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesPagerContainer
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesStaticCardView

/**
 * The home favourites pager's cards: a card for each station its presenter holds; in static mode one card that opens
 * the favourites (the pager is its listener).
 */
class FavoritesPagerAdapter(private val pager: FavoritesPagerContainer, private val context: Context) : PagerAdapter() {
    private var staticMode = false

    fun setStaticMode() {
        staticMode = true
        // Makes the pager ask again for the count and rebuild its pages.
        notifyDataSetChanged()
    }

    private val stations get() = pager.presenter?.stations.orEmpty()

    /**
     * Static mode always has one page, whatever stations are held.
     */
    override fun getCount() = if (staticMode) 1 else stations.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val card: View = if (staticMode) FavoritesStaticCardView(context).apply {
            setListener(pager)
            setTitle(context.getString(R.string.label_my_favorites))
            setSubtitle(context.getString(R.string.favorites_static_subtitle))
        } else FavoritesCardView(context).apply { bindStation(stations[position], position) }
        container.addView(card)
        return card
    }

    /**
     * Cards that implement Destroyable are told to release before they are removed from the
     * container.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as? Destroyable)?.onDestroy()
        container.removeView(item as View)
    }

    /**
     * Because instantiateItem returns the card, identity is the match.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item
}
