// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_link_card_congrats: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_link_card_congrats

import android.app.Activity
import android.view.View
import android.widget.TextView
import nl.dionsegijn.konfetti.KonfettiView
import unnamed.R

val Activity.linkSuccessTitle: TextView get() = findViewById(R.id.linkSuccessTitle)
val Activity.linkSuccessSubTitle: TextView get() = findViewById(R.id.linkSuccessSubTitle)
val Activity.konfettiView: KonfettiView get() = findViewById(R.id.konfettiView)
val Activity.okButton: View get() = findViewById(R.id.okButton)
