// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_aboutgasbuddy: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_aboutgasbuddy

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.profile.R

val Activity.termsAndConditionsRow: View get() = findViewById(R.id.termsAndConditionsRow)
val Activity.privacyPolicyRow: View get() = findViewById(R.id.privacyPolicyRow)
val Activity.contestRegulationRow: View get() = findViewById(R.id.contestRegulationRow)
val Activity.openSourceInfoRow: View get() = findViewById(R.id.openSourceInfoRow)
val Activity.joinBetaCommunityRow: View get() = findViewById(R.id.joinBetaCommunityRow)
val Activity.shareUsRow: View get() = findViewById(R.id.shareUsRow)
val Activity.rateTheAppRow: View get() = findViewById(R.id.rateTheAppRow)
val Activity.doNotSellPIRow: View get() = findViewById(R.id.doNotSellPIRow)
val Activity.debugButton: View get() = findViewById(R.id.debugButton)
val Activity.versionRow: TextView get() = findViewById(R.id.versionRow)
