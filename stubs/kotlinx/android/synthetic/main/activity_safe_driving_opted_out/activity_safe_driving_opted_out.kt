// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_safe_driving_opted_out: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_safe_driving_opted_out

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

val Activity.optedOutContentLayout: View get() = findViewById(R.id.optedOutContentLayout)
val Activity.optedOutImageView: ImageView get() = findViewById(R.id.optedOutImageView)
val Activity.optedOutBodyTextView: TextView get() = findViewById(R.id.optedOutBodyTextView)
val Activity.okButton: View get() = findViewById(R.id.okButton)
