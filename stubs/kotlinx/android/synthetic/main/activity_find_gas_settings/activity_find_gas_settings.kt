// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_find_gas_settings: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_find_gas_settings

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.profile.R

val Activity.clearSearchHistoryRow: View get() = findViewById(R.id.clearSearchHistoryRow)
val Activity.distanceUnitRow: View get() = findViewById(R.id.distanceUnitRow)
val Activity.suggestStationRow: View get() = findViewById(R.id.suggestStationRow)
val Activity.selectedDistanceUnitText: TextView get() = findViewById(R.id.selectedDistanceUnitText)
