// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_invite_friends: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_invite_friends

import android.app.Activity
import com.solbetor.mobile.wallet.R

val Activity.closeButton: android.widget.ImageView get() = findViewById(R.id.closeButton)
val Activity.titleTextView: android.widget.TextView get() = findViewById(R.id.titleTextView)
val Activity.descriptionTextView: android.widget.TextView get() = findViewById(R.id.descriptionTextView)
val Activity.inviteCodeTextView: android.widget.TextView get() = findViewById(R.id.inviteCodeTextView)
val Activity.shareInviteCodeButton: android.widget.Button get() = findViewById(R.id.shareInviteCodeButton)
val Activity.inviteNowButton: android.widget.Button get() = findViewById(R.id.inviteNowButton)
val Activity.legalText: android.widget.TextView get() = findViewById(R.id.legalText)
