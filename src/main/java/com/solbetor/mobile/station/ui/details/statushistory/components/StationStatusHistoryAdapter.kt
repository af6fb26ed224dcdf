/*
 * A RecyclerView adapter shows status reports as one flat list of rows: a header, the report rows,
 * a footer and a report button. Each of showReports, showNoStatusReports and clearItems replaces
 * the whole list and calls notifyDataSetChanged. Every row carries a TYPES entry whose value is
 * the view type; onCreateViewHolder maps that value to a holder and a layout, and onBindViewHolder
 * casts the holder and the row to match. The injected context and imageLoader must be set before
 * rows are built or bound.
 */
package com.solbetor.mobile.station.ui.details.statushistory.components

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.di.ImageLoader
import com.solbetor.mobile.common.entities.EmergencyStatusWithImage
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.statushistory.listitems.StationStatusHistoryButtonListItem
import com.solbetor.mobile.station.ui.details.statushistory.listitems.StationStatusHistoryFooterListItem
import com.solbetor.mobile.station.ui.details.statushistory.listitems.StationStatusHistoryHeaderListItem
import com.solbetor.mobile.station.ui.details.statushistory.listitems.StationStatusHistoryUserReportListItem
import java.util.Locale
import javax.inject.Inject
import org.threeten.bp.Instant
import unnamed.StationStatusHistoryListItem

class StationStatusHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The rows shown, in display order; replaced in full by each show method.
     */
    private var items: MutableList<StationStatusHistoryListItem> = mutableListOf()
    @Inject
    internal lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var context: Context

    /**
     * Each value is the integer view type RecyclerView receives from getItemViewType.
     */
    enum class TYPES(val value: Int) {
        HEADER(0),
        BUTTON(1),
        USER_REPORT(2),
        FOOTER(3),
    }

    /**
     * For a status updated 3 minutes ago the time text becomes "3 minutes ago", at whole-second
     * granularity. The message is the yes or no button label, uppercased in the default locale.
     */
    private fun toUserReportItems(emergencyStatuses: List<EmergencyStatusWithImage>):List<StationStatusHistoryUserReportListItem>{
        return emergencyStatuses.map {
            StationStatusHistoryUserReportListItem(
                it.imageUrl,
                it.nickName,
                DateUtils.getRelativeTimeSpanString(it.updateDate.toInstant().toEpochMilli(), Instant.now().toEpochMilli(), DateUtils.SECOND_IN_MILLIS).toString(),
                if(it.reportStatus) context.getString(StringRes.button_yes).uppercase(Locale.getDefault()) else context.getString(
                    StringRes.button_no).uppercase(Locale.getDefault())
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.value
    }

    fun clearItems() {
        items.clear()
        this.notifyDataSetChanged()
    }

    /**
     * The rows are built in a fixed order: header, one row per report, footer, button. With an
     * empty report list only three rows remain (header, footer and button).
     */
    fun showReports(
        items: List<EmergencyStatusWithImage>,
        amenityHeader: String,
        reportButtonClickListener: () -> Unit
    ) {
        this.items.clear()
        val header =  StationStatusHistoryHeaderListItem(amenityHeader)
        this.items.add(header)
        this.items.addAll(toUserReportItems(items))
        val footer = StationStatusHistoryFooterListItem()
        this.items.add(footer)
        val button = StationStatusHistoryButtonListItem(reportButtonClickListener)
        this.items.add(button)
        notifyDataSetChanged()
    }

    /**
     * Builds a single placeholder report row from string resources with no image and wraps it in
     * the same header, footer and button frame as showReports.
     */
    fun showNoStatusReports(
        headerTitle: String,
        reportButtonClickListener: () -> Unit
    ) {
        val nickname = context.getString(StringRes.label_no_status_reporting)
        val reportHeader = context.getString(StringRes.label_no_status_time)
        val reportMessage = context.getString(StringRes.label_no_status_has_amenity)

        val noReports = StationStatusHistoryUserReportListItem(
            imageUrl = null,
            name = nickname,
            header = reportHeader,
            message = reportMessage
        )

        items.clear()
        items.add(StationStatusHistoryHeaderListItem(headerTitle))
        items.add(noReports)
        items.add(StationStatusHistoryFooterListItem())
        items.add(StationStatusHistoryButtonListItem(reportButtonClickListener))
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because onCreateViewHolder creates each holder from the same type value
        // as the row.
        when(items[position].type){
            TYPES.FOOTER -> (holder as StationStatusHistoryFooterHolder).bind(items[position] as StationStatusHistoryFooterListItem)
            TYPES.HEADER -> (holder as StationStatusHistoryHeaderHolder).bind(items[position] as StationStatusHistoryHeaderListItem)
            TYPES.BUTTON -> (holder as StationStatusHistoryButtonHolder).bind(items[position] as StationStatusHistoryButtonListItem)
            // only the first user report row in the list is flagged as first
            TYPES.USER_REPORT -> (holder as StationStatusHistoryUserReportHolder).bind(items[position] as StationStatusHistoryUserReportListItem, (items.indexOfFirst { it.type == TYPES.USER_REPORT } == position), imageLoader)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            // Any view type not matched here, including USER_REPORT's value 2, gets the user
            // report holder.
            viewType == TYPES.FOOTER.value -> StationStatusHistoryFooterHolder(inflater.inflate(StationLayouts.station_status_history_footer_row, parent, false))
            viewType == TYPES.HEADER.value -> StationStatusHistoryHeaderHolder(inflater.inflate(StationLayouts.station_status_history_header_row, parent, false))
            viewType == TYPES.BUTTON.value -> StationStatusHistoryButtonHolder(inflater.inflate(StationLayouts.station_status_history_button_row,parent,false))
            else -> StationStatusHistoryUserReportHolder(inflater.inflate(StationLayouts.station_status_history_user_report_row, parent, false))
        }
    }
}
