// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_simple_success: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_simple_success

import android.app.Activity
import android.view.View
import android.widget.TextView
import gbis.gbandroid.R
import nl.dionsegijn.konfetti.KonfettiView

val Activity.messageView: TextView get() = findViewById(R.id.messageView)
val Activity.konfettiView: KonfettiView get() = findViewById(R.id.konfettiView)
val Activity.closeButton: View get() = findViewById(R.id.closeButton)
