// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_parking_introduction: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_parking_introduction

import android.app.Activity
import android.view.View
import android.widget.TextView
import unnamed.R

val Activity.gotItButton: View get() = findViewById(R.id.gotItButton)
val Activity.learnMore: View get() = findViewById(R.id.learnMore)
val Activity.firstTimeIncentiveSection: View get() = findViewById(R.id.firstTimeIncentiveSection)
val Activity.gasbackDescription: TextView get() = findViewById(R.id.gasbackDescription)
val Activity.firstTimeIncentiveTextView: TextView get() = findViewById(R.id.firstTimeIncentiveTextView)
