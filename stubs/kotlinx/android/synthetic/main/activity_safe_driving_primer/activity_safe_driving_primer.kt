// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_safe_driving_primer: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_safe_driving_primer

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.trips.R
import com.solbetor.mobile.trips.ui.components.valueprops.ValuePropsGalleryView

val Activity.contentContainer: View get() = findViewById(R.id.contentContainer)
val Activity.loadingIndicator: View get() = findViewById(R.id.loadingIndicator)
val Activity.valuePropGallery: ValuePropsGalleryView get() = findViewById(R.id.valuePropGallery)
val Activity.imInButton: View get() = findViewById(R.id.imInButton)
val Activity.notInterestedButton: View get() = findViewById(R.id.notInterestedButton)
val Activity.dataAndBatteryDisclaimerBottom: TextView get() = findViewById(R.id.dataAndBatteryDisclaimerBottom)
