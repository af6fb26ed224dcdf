// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_safe_driving_opted_in: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_safe_driving_opted_in

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

val Activity.optedInContentLayout: View get() = findViewById(R.id.optedInContentLayout)
val Activity.optedInImageView: ImageView get() = findViewById(R.id.optedInImageView)
val Activity.optedInBodyTextView: TextView get() = findViewById(R.id.optedInBodyTextView)
val Activity.letsGoButton: View get() = findViewById(R.id.letsGoButton)
