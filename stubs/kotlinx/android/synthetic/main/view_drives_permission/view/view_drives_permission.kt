// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout view_drives_permission: each finds its view under the given view.
package kotlinx.android.synthetic.main.view_drives_permission.view

import android.view.View
import android.widget.TextView
import gbis.gbandroid.R

/**
 * Each getter here declares a non-null type, so a view missing from the layout throws
 * NullPointerException on access, whereas the plugin's platform-typed accessor gave null.
 */
val View.location_first_request_button: View get() = findViewById(R.id.location_first_request_button)
val View.location_third_request_view: View get() = findViewById(R.id.location_third_request_view)
val View.text_location_single_request: TextView get() = findViewById(R.id.text_location_single_request)
val View.text_location_second_request: TextView get() = findViewById(R.id.text_location_second_request)
val View.motion_first_request_button: View get() = findViewById(R.id.motion_first_request_button)
val View.motion_third_request_view: View get() = findViewById(R.id.motion_third_request_view)
val View.motion_denied_view: View get() = findViewById(R.id.motion_denied_view)
val View.text_motion_single_request: TextView get() = findViewById(R.id.text_motion_single_request)
val View.text_motion_second_request: TextView get() = findViewById(R.id.text_motion_second_request)
val View.battery_first_request_button: View get() = findViewById(R.id.battery_first_request_button)
val View.battery_third_request_view: View get() = findViewById(R.id.battery_third_request_view)
val View.text_battery_single_request: TextView get() = findViewById(R.id.text_battery_single_request)
val View.text_battery_second_request: TextView get() = findViewById(R.id.text_battery_second_request)
