// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_export_logs: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_export_logs

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.garage.ui.components.VehicleSelector
import unnamed.R

val Activity.vehicleLabel: View get() = findViewById(R.id.vehicleLabel)
val Activity.vehicleSelector: VehicleSelector get() = findViewById(R.id.vehicleSelector)
val Activity.exportOptions: View get() = findViewById(R.id.exportOptions)
val Activity.yearsContainer: LinearLayout get() = findViewById(R.id.yearsContainer)
val Activity.emailTextView: TextView get() = findViewById(R.id.emailTextView)
val Activity.editProfileButton: View get() = findViewById(R.id.editProfileButton)
val Activity.exportButton: Button get() = findViewById(R.id.exportButton)
val Activity.noVehiclesView: View get() = findViewById(R.id.noVehiclesView)
val Activity.loadingOverlay: View get() = findViewById(R.id.loadingOverlay)
