/*
 * Base list for a name search: subclasses read a name and id from T, setResults replaces the
 * shared list, and isLoading and showHelperRow append rows. Rows are ordered results, then
 * progress while loading, then helper; only result rows are bound, and the helper row gets its
 * text and buttons when it is created.
 */
package com.solbetor.mobile.garage.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The make and model searches' list: the names found (a tap selects one), a progress row while loading, and the
 * helper row (enter a VIN or the vehicle by hand) at the end when asked for.
 */
abstract class SearchListAdapter<T>(
    private val items: MutableList<T>,
    private val onSelected: (String, Int) -> Unit,
    private val showHelperRow: Boolean,
    private val enterVin: () -> Unit,
    private val enterManually: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each change redraws the list, as it adds or removes the progress row.
     */
    var isLoading = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    abstract fun nameOf(item: T): String

    abstract fun idOf(item: T): Int

    open fun helperText(view: View): String = ""

    @JvmName("updateLoading") fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    fun setResults(results: List<T>) {
        items.clear()
        items.addAll(results)
        notifyDataSetChanged()
    }

    fun onDestroy() = Unit

    /**
     * E.g. 3 results, loading, helper shown: 5 rows, with results at 0 to 2, progress at 3 and
     * helper at 4.
     */
    override fun getItemCount() = items.size + (if (isLoading) 1 else 0) + (if (showHelperRow) 1 else 0)

    override fun getItemViewType(position: Int) = when {
        position < items.size -> 0
        // Anything else past the results is the helper row, the only other row counted.
        isLoading && position == items.size -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            1 -> ProgressBar(parent.context)
            else -> VinHelperRow(parent.context).apply {
                setHelperText(helperText(this))
                setButtonListeners(enterVin, enterManually)
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress and helper rows have no item; reading items for them would run past its end.
        if (getItemViewType(position) != 0) return
        val item = items[position]
        (holder.itemView as TextView).text = nameOf(item)
        holder.itemView.setOnClickListener { onSelected(nameOf(item), idOf(item)) }
    }
}
