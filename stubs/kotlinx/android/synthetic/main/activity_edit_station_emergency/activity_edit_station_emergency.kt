// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_edit_station_emergency: each finds its view in the activity's content.
package kotlinx.android.synthetic.main.activity_edit_station_emergency

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import gbis.gbandroid.R

val Activity.amenities_container: LinearLayout get() = findViewById(R.id.amenities_container)
val Activity.progress_bar: View get() = findViewById(R.id.progress_bar)
val Activity.edit_station_root: View get() = findViewById(R.id.edit_station_root)
val Activity.submitButton: View get() = findViewById(R.id.submitButton)
val Activity.closeButton: View get() = findViewById(R.id.closeButton)
