package com.solbetor.ui.components

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.solbetor.mobile.common.entities.Territory
import com.solbetor.ui.R

/** a list of the states to choose from (the app's state names and codes); the one tapped goes to the listener. */
class TerritoryPickerDialog(private val context: Context, private val listener: TerritorySelectedListener) {
    fun interface TerritorySelectedListener {
        fun onTerritorySelected(territory: Territory)
    }

    fun show() {
        // the arrays' first item is the "select" prompt, not a state
        val names = context.resources.getStringArray(R.array.statesNames).drop(1)
        val codes = context.resources.getStringArray(R.array.statesValues).drop(1)
        AlertDialog.Builder(context)
            .setTitle(R.string.address_state)
            .setItems(names.toTypedArray()) { _, which -> listener.onTerritorySelected(Territory(0, codes[which], names[which])) }
            .show()
    }
}
