// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout wallet_activity_link_new_bank: each finds its view in the activity.
package kotlinx.android.synthetic.main.wallet_activity_link_new_bank

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.wallet.R

val Activity.close: View get() = findViewById(R.id.close)
val Activity.linkBankActionButton: Button get() = findViewById(R.id.linkBankActionButton)
val Activity.learnMoreInfoTextView: TextView get() = findViewById(R.id.learnMoreInfoTextView)
val Activity.primaryActionWrapper: View get() = findViewById(R.id.primaryActionWrapper)
val Activity.linkBankInfoTextView: TextView get() = findViewById(R.id.linkBankInfoTextView)
val Activity.friendlyBankNameTextView: TextView get() = findViewById(R.id.friendlyBankNameTextView)
val Activity.bankLogo: ImageView get() = findViewById(R.id.bankLogo)
