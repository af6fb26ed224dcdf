/*
 * Keeps the list's rows as typed items and turns each change into the matching RecyclerView
 * notification. New trips and headers go before the load-more row, while the top rows and
 * load-more appear at most once each. Trip indexes become row positions by counting trip rows. The
 * same items answer the sticky-header and swipe queries, and release frees the trip views and
 * their shared bitmaps.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.trips.home.view.LoadMoreButton
import com.solbetor.mobile.trips.list.view.LocationOffView
import com.solbetor.mobile.trips.list.view.ResumeButtonView
import com.solbetor.mobile.trips.list.view.TripView
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.Trip

/**
 * The trips list: the paused-recording and location rows on top, then each month's header and trips, then "load more".
 * Trip indexes (removeTrip, revertSwipe) count the trips only. A swiped trip asks the screen to delete it
 * ([tripDeletionHandler]); a removed trip is held as the pending deletion until it is re-added or confirmed.
 */
class ListAdapter(
    private val tripDeletionHandler: (String, Long) -> Unit,
    private val undoDeletionHandler: () -> Unit,
    private val toggleListener: TripsToggleDelegate.Listener,
    private val listener: ListAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderProvider, SwipeableAdapter {

    /**
     * Each row's kind, carrying its view type; only trip and header rows carry data, so the others
     * are found with `is` checks and created fresh when shown.
     */
    private sealed class Item(val type: Int) {
        class TripItem(val trip: Trip) : Item(TRIP)
        class Toggle : Item(TOGGLE)
        class Location : Item(LOCATION)
        class Header(val header: StickyHeaderListItem.StickyHeaderDataModel) : Item(HEADER)
        class LoadMore : Item(LOAD_MORE)
    }

    private val items = ArrayList<Item>()
    /**
     * Bitmaps keyed by int, handed to every TripView so they share one cache; release recycles
     * them.
     */
    private val bitmapCache = HashMap<Int, Bitmap>()
    /**
     * Every TripView created, so release can destroy each of them, including those not bound at
     * the moment.
     */
    private val tripViews = HashSet<TripView>()
    /**
     * The trip last taken out by removeTrip, with the row position it held; readdTrip puts it back
     * and clears the trip but not the position.
     */
    private var pendingDeletion: Trip? = null
    private var pendingPosition = -1

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun getPendingDeletion() = pendingDeletion

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View = when (viewType) {
            // Trip views are registered here, once per created view, not once per bind.
            TRIP -> TripView(context).also { it.setBitmapCacheMap(bitmapCache); tripViews.add(it) }
            TOGGLE -> ResumeButtonView(context).also { it.setTripsToggleListener(toggleListener) }
            LOCATION -> LocationOffView(context).also { it.setTripsToggleListener(toggleListener) }
            HEADER -> StickyHeaderListItem(context)
            else -> LoadMoreButton(context).also { it.setClickListener { listener.onLoadMoreClicked() } }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    /**
     * Trip rows get their click listener on every bind; toggle, location and load-more rows were
     * wired when created, so they need no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Item.TripItem -> (holder.itemView as TripView).apply {
                setClickListener { tripId, startTimeInMs -> listener.onTripClicked(tripId, startTimeInMs) }
                setTrip(item.trip)
            }
            is Item.Header -> (holder.itemView as StickyHeaderListItem).setHeader(item.header)
            else -> Unit
        }
    }

    /**
     * Views are destroyed before their bitmaps are recycled; views created afterwards still share
     * the same, now empty, map.
     */
    fun release() {
        tripViews.forEach { it.onDestroy() }
        tripViews.clear()
        bitmapCache.values.forEach { it.recycle() }
        bitmapCache.clear()
    }

    fun clearList() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addTrips(trips: List<Trip>) = insertBeforeLoadMore(trips.map { Item.TripItem(it) })

    fun addStickyHeader(header: StickyHeaderListItem.StickyHeaderDataModel) = insertBeforeLoadMore(listOf(Item.Header(header)))

    private fun insertBeforeLoadMore(added: List<Item>) {
        // Example: rows [Toggle, Header, Trip, LoadMore] with two trips added give at = 3, so the
        // trips take positions 3 and 4 and LoadMore moves to 5; with no load-more row they are
        // appended.
        val at = items.indexOfFirst { it is Item.LoadMore }.takeIf { it >= 0 } ?: items.size
        items.addAll(at, added)
        notifyItemRangeInserted(at, added.size)
    }

    /**
     * Counts trip rows from the top, skipping the others. Example: [Toggle, Header, A, Header, B]
     * with index 1 reaches B at position 4; an index past the last trip, or a negative one, gives
     * -1.
     */
    private fun positionOfTrip(index: Int): Int {
        var n = -1
        items.forEachIndexed { position, item -> if (item is Item.TripItem && ++n == index) return position }
        return -1
    }

    /**
     * An index with no trip does nothing; a second removal before readdTrip replaces the held
     * trip.
     */
    fun removeTrip(index: Int) {
        val position = positionOfTrip(index)
        if (position < 0) return
        pendingDeletion = (items.removeAt(position) as Item.TripItem).trip
        pendingPosition = position
        notifyItemRemoved(position)
    }

    /** Puts the pending deletion back where it was. */
    fun readdTrip() {
        val trip = pendingDeletion ?: return
        // Rows may have gone since the removal: a held position 5 with only 3 rows left re-adds
        // the trip at the end, position 3.
        val position = pendingPosition.coerceAtMost(items.size)
        items.add(position, Item.TripItem(trip))
        pendingDeletion = null
        notifyItemInserted(position)
    }

    fun revertSwipe(index: Int) {
        val position = positionOfTrip(index)
        // The row stays; rebinding it redraws the trip in place after a swipe that did not delete
        // it.
        if (position >= 0) notifyItemChanged(position)
    }

    fun updateTrip(trip: Trip) {
        // Matches by server trip id and replaces only the first match; an unknown id is ignored.
        val position = items.indexOfFirst { it is Item.TripItem && it.trip.tripServerInfo.id == trip.tripServerInfo.id }
        if (position < 0) return
        items[position] = Item.TripItem(trip)
        notifyItemChanged(position)
    }

    /**
     * Both top rows go in at position 0, so the one shown last sits first: location shown after
     * toggle gives [Location, Toggle, ...].
     */
    fun showToggleTripsListItem() {
        if (items.none { it is Item.Toggle }) addOnTop(Item.Toggle())
    }

    fun removeToggleTripsListItem() = removeAll { it is Item.Toggle }

    fun showLocationListItem() {
        if (items.none { it is Item.Location }) addOnTop(Item.Location())
    }

    fun removeLocationListItem() = removeAll { it is Item.Location }

    /**
     * Appended at the very end, only when none exists yet.
     */
    fun addLoadMoreButton() {
        if (items.none { it is Item.LoadMore }) {
            items.add(Item.LoadMore())
            notifyItemInserted(items.size - 1)
        }
    }

    fun removeLoadMoreButton() = removeAll { it is Item.LoadMore }

    fun removeStickyHeaders() = removeAll { it is Item.Header }

    private fun addOnTop(item: Item) {
        items.add(0, item)
        notifyItemInserted(0)
    }

    /**
     * Any number of rows can go at once, so the whole list is refreshed, and only when something
     * was removed.
     */
    private fun removeAll(which: (Item) -> Boolean) {
        if (items.removeAll(which)) notifyDataSetChanged()
    }

    override fun isHeader(position: Int) = items.getOrNull(position) is Item.Header

    override fun getHeaderPositionForItem(position: Int): Int {
        // Walks back from the position, clamped to the last row, to the nearest header: [Toggle,
        // Header, Trip, Trip] at 3 gives 1. No header above, or an empty list, gives -1.
        for (p in position.coerceAtMost(items.size - 1) downTo 0) if (items[p] is Item.Header) return p
        return -1
    }

    override fun createHeaderView(parent: RecyclerView, headerPosition: Int): View {
        val view = StickyHeaderListItem(parent.context)
        view.setHeader((items[headerPosition] as Item.Header).header)
        // This view is not added to the list, so it is measured at the list's exact width and
        // unbounded height, then laid out at that size by itself.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }

    /**
     * getOrNull makes out-of-range positions non-swipeable rather than failing.
     */
    override fun isSwipeable(position: Int) = items.getOrNull(position) is Item.TripItem

    /** A swiped trip: the screen asks why it wasn't a drive before it goes. */
    override fun onItemSwiped(position: Int) {
        // The row stays in place; removal waits for removeTrip. Non-trip or out-of-range positions
        // are ignored.
        val trip = (items.getOrNull(position) as? Item.TripItem)?.trip ?: return
        tripDeletionHandler(trip.tripServerInfo.id, trip.tripServerInfo.startTimeMs)
    }

    companion object {
        const val TRIP = 0
        const val TOGGLE = 1
        const val LOCATION = 2
        const val HEADER = 3
        const val LOAD_MORE = 4
    }
}
