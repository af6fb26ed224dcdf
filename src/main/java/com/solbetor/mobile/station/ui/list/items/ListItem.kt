/*
 * Base for the station list's row models. Each item carries a view type, a list position and a
 * selection flag, builds its content lazily through ensureInitialized, and binds itself into a
 * ViewHolder. The attach, detach, recycle and view-attached hooks default to no-ops.
 */
package com.solbetor.mobile.station.ui.list.items

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import java.util.Objects

abstract class ListItem(val viewType: ViewTypes) {

    /**
     * value is the integer id of each type, running 0 to 11 in declaration order.
     */
    enum class ViewTypes(val value: Int) {
        STATION(0),
        DIVIDER(1),
        HELPER(2),
        BANNERAD(3),
        QSR(4),
        ERROR_MESSAGE(5),
        EMPTY(6),
        EMERGENCY_LEGEND(7),
        PRICE_SPREAD(8),
        REMANINING_STATIONS(9),
        DYNAMIC_DISCOUNT_COACHMARK(10),
        DYNAMIC_DISCOUNT_LEARNHOWCARD(11),
    }

    var position: Int = 0
    private var initialized: Boolean = false
    var selected: Boolean = false

    open fun onViewAttached() {}
    open fun onAttach() {}
    open fun onRecycle() {}

    /**
     * initialize() runs at most once per instance, and later calls only keep the flag true.
     */
    fun ensureInitialized() {
        if (!initialized) {
            initialize()
        }
        initialized = true
    }

    protected abstract fun initialize()
    abstract fun getItemId(): Int
    abstract fun bind(holder: ViewHolder, position: Int)

    open fun onDetach() {}

    /**
     * Equality needs the same runtime class and matching viewType, position, initialized and
     * selected. Fields declared in subclasses are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val listItem = other as ListItem
        return viewType == listItem.viewType &&
            position == listItem.position &&
            initialized == listItem.initialized &&
            selected == listItem.selected
    }

    /**
     * Hashes the same four fields that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return Objects.hash(viewType, position, initialized, selected)
    }
}
