// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_magic_link_sent: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_magic_link_sent

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.authentication.R

val Activity.descriptionText: TextView get() = findViewById(R.id.descriptionText)
val Activity.descriptionText2: TextView get() = findViewById(R.id.descriptionText2)
val Activity.sentContainer: View get() = findViewById(R.id.sentContainer)
val Activity.resendContainer: View get() = findViewById(R.id.resendContainer)
val Activity.openEmailAppButton: View get() = findViewById(R.id.openEmailAppButton)
val Activity.sendLinkAgainButton: View get() = findViewById(R.id.sendLinkAgainButton)
