/*
 * Builds and shows an alert dialog listing a venue's opening hours from the values passed in. show
 * inflates the dialog layout, writes the status text, and inflates one row per day-hours pair into
 * the container. Only then does it create the dialog, so the close button's listener can dismiss
 * that same dialog.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import gbis.gbandroid.R

/** A venue's opening hours: its status, then a row per day (or open around the clock), and a close button. */
class HoursDialog(
    private val context: Context,
    private val status: String?,
    private val dayHoursList: List<Pair<String, String>>,
    private val isOpen247: Boolean
) {
    fun show(): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.component_station_hours_dialog, null)
        view.findViewById<TextView>(R.id.station_hours_dialog_status_label).text = status
        val rows = view.findViewById<LinearLayout>(R.id.station_hours_dialog_container)
        // When the venue is open around the clock, the day list is ignored and a single row shows
        // the round-the-clock label with empty hours. Otherwise an empty list leaves the container
        // with no rows.
        val lines = if (isOpen247) listOf(context.getString(R.string.label_station_opened_247) to "") else dayHoursList
        lines.forEach { (day, hours) ->
            val row = LayoutInflater.from(context).inflate(R.layout.station_hours_dialog_row, rows, false)
            row.findViewById<TextView>(R.id.station_hours_day).text = day
            row.findViewById<TextView>(R.id.station_hours_time).text = hours
            rows.addView(row)
        }
        val dialog = AlertDialog.Builder(context).setView(view).create()
        view.findViewById<TextView>(R.id.station_hours_dialog_close_button).setOnClickListener { dialog.dismiss() }
        dialog.show()
        return dialog
    }
}
