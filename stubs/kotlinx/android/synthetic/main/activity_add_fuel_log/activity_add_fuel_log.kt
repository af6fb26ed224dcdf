// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_add_fuel_log: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_add_fuel_log

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.ViewSwitcher
import com.google.android.material.appbar.AppBarLayout
import com.solbetor.mobile.garage.ui.logs.fuel.add.receipt.ReceiptView
import com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.VehicleView
import unnamed.R

val Activity.vAppBar: AppBarLayout get() = findViewById(R.id.vAppBar)
val Activity.nextButton: Button get() = findViewById(R.id.nextButton)
val Activity.vScrollView: ScrollView get() = findViewById(R.id.vScrollView)
val Activity.vProgressBar: ProgressBar get() = findViewById(R.id.vProgressBar)
val Activity.viewSwitcher: ViewSwitcher get() = findViewById(R.id.viewSwitcher)
val Activity.receiptView: ReceiptView get() = findViewById(R.id.receiptView)
val Activity.vehicleView: VehicleView get() = findViewById(R.id.vehicleView)
