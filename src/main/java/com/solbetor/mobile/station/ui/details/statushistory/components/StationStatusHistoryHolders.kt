/*
 * View holders for the status history list's four row kinds, each binding one list item into its
 * inflated row. Header and report rows write text into fixed view ids, the button row forwards
 * clicks to the item's callback, and the footer binds nothing. The report holder looks up its
 * image view once, at construction, but its text views on every bind.
 */
package com.solbetor.mobile.station.ui.details.statushistory.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.di.ImageLoader
import com.solbetor.mobile.station.ui.details.statushistory.listitems.StationStatusHistoryButtonListItem
import com.solbetor.mobile.station.ui.details.statushistory.listitems.StationStatusHistoryFooterListItem
import com.solbetor.mobile.station.ui.details.statushistory.listitems.StationStatusHistoryHeaderListItem
import com.solbetor.mobile.station.ui.details.statushistory.listitems.StationStatusHistoryUserReportListItem
import gbis.gbandroid.R

/**
 * Requires the row's root view to be the TextView itself.
 */
class StationStatusHistoryHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: StationStatusHistoryHeaderListItem) {
        (itemView as TextView).text = item.title
    }
}

/** The footer's note is the layout's own text. */
class StationStatusHistoryFooterHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: StationStatusHistoryFooterListItem) = Unit
}

class StationStatusHistoryButtonHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: StationStatusHistoryButtonListItem) {
        // Replaces any listener from an earlier bind, so a recycled row calls only its current
        // item's callback.
        itemView.setOnClickListener { item.onClick() }
    }
}

/** A report row; the first report row drawn has no divider above it, and a report without an image shows none. */
class StationStatusHistoryUserReportHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val image: ImageView = view.findViewById(R.id.statusHistoryReporterImage)

    fun bind(item: StationStatusHistoryUserReportListItem, isFirst: Boolean, imageLoader: ImageLoader) {
        itemView.findViewById<View>(R.id.statusHistoryDivider).visibility = if (isFirst) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.statusHistoryReporterName).text = item.name
        itemView.findViewById<TextView>(R.id.statusHistoryReportTime).text = item.header
        itemView.findViewById<TextView>(R.id.statusHistoryReportStatus).text = item.message
        // Visibility is set on every bind because holders are recycled: a row that once showed an
        // image must hide it again for a report without one.
        image.visibility = if (item.imageUrl == null) View.GONE else View.VISIBLE
        item.imageUrl?.let { imageLoader.with(it).into(image) }
    }
}
