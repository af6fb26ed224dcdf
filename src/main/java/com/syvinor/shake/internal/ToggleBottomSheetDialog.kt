/*
 * Builds a bottom sheet that shows a titled list of toggle items. createContentView copies the
 * current listener into a new ToggleAdapter, so setListener must be called before the content view
 * is created. A later call does not reach an adapter that already exists.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ToggleBottomSheetDialog(
    private val titleResId: Int,
    private val items: List<ToggleItem>,
) : BottomSheetDialogHelper(null) {

    private var listener: ((ToggleItem, Boolean) -> Unit)? = null

    fun setListener(listener: ((ToggleItem, Boolean) -> Unit)?) {
        this.listener = listener
    }

    override fun createContentView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle, null)
        // The title comes from a string resource id, not from literal text.
        view.findViewById<TextView>(R.id.shake_sdk_dialog_title).setText(titleResId)
        val adapter = ToggleAdapter()
        adapter.setOnItemClickListener(listener)
        adapter.setItems(items)
        view.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items).apply {
            // LinearLayoutManager built from only a context lays items out vertically.
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }
        return view
    }
}
