// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout view_vehicle_selector_with_image: each finds its view in the view.
package kotlinx.android.synthetic.main.view_vehicle_selector_with_image.view

import android.view.View
import android.widget.ImageView
import com.solbetor.mobile.garage.ui.components.VehicleSelector
import gbis.gbandroid.R

val View.vehicle_image: ImageView get() = findViewById(R.id.vehicle_image)
val View.vehicle_image_custom: ImageView get() = findViewById(R.id.vehicle_image_custom)
val View.vehicleNameSelector: VehicleSelector get() = findViewById(R.id.vehicleNameSelector)
val View.editVehicleButton: View get() = findViewById(R.id.editVehicleButton)
