/*
 * Shows a titled list of ListDialogItem entries in a bottom sheet, built on
 * BottomSheetDialogHelper. When the helper asks for content, the list layout is inflated, its
 * title is resolved and the items go to a BottomSheetAdapter. A tap closes the sheet without the
 * dismiss callback and then passes the tapped item to the click listener.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class PickerBottomSheetDialog(
    private val titleRes: Int?,
    private val fallbackTitle: String?,
    private val items: List<ListDialogItem>,
) : BottomSheetDialogHelper() {

    private var itemClickListener: ((ListDialogItem) -> Unit)? = null

    fun setItemClickListener(listener: ((ListDialogItem) -> Unit)?) {
        itemClickListener = listener
    }

    fun getItemClickListener(): ((ListDialogItem) -> Unit)? {
        return itemClickListener
    }

    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater): View {
        // The layout is inflated with no parent because the helper adds it to its card container
        // afterwards.
        val layout = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_list, null)

        val titleTextView = layout.findViewById<TextView>(R.id.shake_sdk_dialog_title)
        // The title comes from titleRes when it is set, otherwise from fallbackTitle, and
        // otherwise it is empty.
        val title = titleRes?.let { layout.context.getString(it) }
            ?: fallbackTitle
            ?: ""

        titleTextView.text = title

        val bottomSheetAdapter = BottomSheetAdapter()
        // The dismiss callback is skipped so that a tap only reports the chosen item. The listener
        // is read at tap time, so it can be set after createDialog.
        bottomSheetAdapter.setOnItemClickListener { item ->
            dismissWithoutCallback()
            itemClickListener?.invoke(item)
        }

        bottomSheetAdapter.setItems(items)
        val recyclerView = layout.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)

        recyclerView.layoutManager = LinearLayoutManager(layout.context)
        recyclerView.adapter = bottomSheetAdapter

        return layout
    }
}
