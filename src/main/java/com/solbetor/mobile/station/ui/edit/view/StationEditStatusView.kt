/*
 * Inflates a layout holding a StationEditStatusToggleGroup and forwards selection, reading of the
 * checked id and the listener to that group, which is looked up by id on every call. The selected
 * id is saved in a Bundle together with the parent class's state and is reapplied on restore.
 */
package com.solbetor.mobile.station.ui.edit.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

class StationEditStatusView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    /**
     * The inflate must come first, because selectItem looks the group up among the inflated
     * children.
     */
    init {
        LayoutInflater.from(context).inflate(StationLayouts.stationEditStatusView, this)
        selectItem(defaultId)
    }

    /**
     * Only ids in 0..lastId are passed on; for example, selectItem(3) or selectItem(-1) leaves the
     * selection unchanged.
     */
    fun selectItem(id: Int) {
        when (id) {
            in 0..lastId ->
                findViewById<StationEditStatusToggleGroup>(StationIds.stationEditStatusToggleGroup).selectById(id)
        }
    }

    val itemId: Int
        get() = findViewById<StationEditStatusToggleGroup>(StationIds.stationEditStatusToggleGroup).itemId

    /**
     * The state is cast to a Bundle, so it must be the one built by onSaveInstanceState; the saved
     * id goes straight to selectById without the range check in selectItem.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val bundle = state as Bundle

        findViewById<StationEditStatusToggleGroup>(StationIds.stationEditStatusToggleGroup).selectById(bundle.getInt(selectedIdKey))

        // The parent class receives its own state, unwrapped from the bundle, not the bundle
        // itself.
        super.onRestoreInstanceState(bundle.getParcelable(parcelableKey))
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        val bundle = Bundle()
        // Stores -1 when no row is checked.
        bundle.putInt(selectedIdKey, itemId)
        bundle.putParcelable(parcelableKey, superState)
        return bundle
    }

    fun setListener(listener: ((checkedId: Int) -> Unit)?) {
        findViewById<StationEditStatusToggleGroup>(StationIds.stationEditStatusToggleGroup).setListener(listener)
    }

    companion object {
        private const val defaultId = 0
        private const val middleId = 1
        private const val lastId = 2

        private const val selectedIdKey = "STATUS_VIEW_SELECTED_ID"
        private const val parcelableKey = "SUPER_PARCELABLE"

        /**
         * Expose the private ids to callers outside this view.
         */
        fun getMiddleId() = middleId
        fun getLastId() = lastId
        fun getDefaultId() = defaultId
    }
}
