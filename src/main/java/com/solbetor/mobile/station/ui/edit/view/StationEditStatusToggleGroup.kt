/*
 * Selects and reports the checked row of a toggle group by item id, looking only at children that
 * are StationEditStatusCheckableRow rows and skipping every other child in all three members.
 */
package com.solbetor.mobile.station.ui.edit.view

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.children

import com.solbetor.mobile.common.interfaces.Toggleable
import com.solbetor.mobile.common.ui.ToggleGroup

class StationEditStatusToggleGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ToggleGroup(context, attrs, defStyle) {
    /**
     * Calls selectChild on each row whose itemId matches, so an id with no matching row changes
     * nothing; a row is matched only if it is also Toggleable.
     */
    fun selectById(itemId: Int) {
        children.filterIsInstance<Toggleable>()
                .filterIsInstance<StationEditStatusCheckableRow>()
                .filter { it.itemId == itemId }
                .forEach { selectChild(it) }
    }

    // Id of the first checked row, or -1 when none is checked
    val itemId: Int
        get() = children.filterIsInstance<Toggleable>()
                .filterIsInstance<StationEditStatusCheckableRow>()
                .filter { it.isToggleOn() }
                .map { it.itemId }
                .firstOrNull() ?: -1

    /**
     * A non-null listener is wrapped so it receives the changed row's itemId, and changes from
     * other child types are not reported; passing null clears the group's listener.
     */
    fun setListener(listener: ((checkedId: Int) -> Unit)?) {
        listener?.let {
            setOnToggleChangeListener {
                _, child ->
                if (child is StationEditStatusCheckableRow) {
                    listener(child.itemId)
                }
            }
        } ?: setOnToggleChangeListener(null)
    }
}
