// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_invite_code_applied: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_invite_code_applied

import android.app.Activity
import com.solbetor.mobile.wallet.R

val Activity.doneBtn: android.widget.Button get() = findViewById(R.id.doneBtn)
val Activity.referralInviteCodeAppliedDescription: android.widget.TextView get() = findViewById(R.id.referralInviteCodeAppliedDescription)
