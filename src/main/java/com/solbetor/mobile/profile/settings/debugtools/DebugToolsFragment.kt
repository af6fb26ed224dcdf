/*
 * Builds a bottom sheet in code, without a layout file: a vertical list of text rows, each pairing
 * a title string with a lambda that makes the Intent for one debug activity. Tapping a row starts
 * that activity and then dismisses the sheet.
 */
package com.solbetor.mobile.profile.settings.debugtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbetor.mobile.profile.ProfileStringIds
import com.solbetor.mobile.profile.settings.debugtools.features.TripsLoggingActivity

/** The about screen's debug sheet: one row per debug screen; a row opens it and closes the sheet. */
class DebugToolsFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Each Intent is wrapped in a lambda, so it is only created when its row is tapped; the
        // order of this list is the order on screen.
        val rows = listOf(
            ProfileStringIds.analytics_log_title to { AnalyticsLogActivity.createIntent(context) },
            ProfileStringIds.debug_station_prompt_title to { DebugStationPromptActivity.newIntent(context) },
            ProfileStringIds.debug_trips_logging_title to { TripsLoggingActivity.createIntent(context) },
            ProfileStringIds.debug_tools_title to { android.content.Intent(context, DebugToolsActivity::class.java) }
        )
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Converts 16 dp to pixels: at density 2.0 this gives 32 px, used on all four sides of
            // each row.
            val padding = (16 * resources.displayMetrics.density).toInt()
            rows.forEach { (title, intent) ->
                addView(TextView(context).apply {
                    setText(title)
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener { startActivity(intent()); dismiss() }
                })
            }
        }
    }
}
