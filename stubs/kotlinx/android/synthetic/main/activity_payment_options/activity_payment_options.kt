// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_payment_options: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_payment_options

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import gbis.gbandroid.R

val Activity.payButton: Button get() = findViewById(R.id.payButton)
val Activity.titleText: TextView get() = findViewById(R.id.titleText)
val Activity.subtitleText: TextView get() = findViewById(R.id.subtitleText)
