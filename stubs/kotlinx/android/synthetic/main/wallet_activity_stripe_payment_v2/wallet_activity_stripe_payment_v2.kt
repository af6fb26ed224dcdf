// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout wallet_activity_stripe_payment_v2: each finds its view in the activity.
package kotlinx.android.synthetic.main.wallet_activity_stripe_payment_v2

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solbetor.mobile.wallet.R
import com.solbetor.mobile.wallet.views.TransactionList

val Activity.paywithcard_main_action_button: Button get() = findViewById(R.id.paywithcard_main_action_button)
val Activity.secondary: TextView get() = findViewById(R.id.secondary)
val Activity.close: View get() = findViewById(R.id.close)
val Activity.paywithcard_fee_info_text: TextView get() = findViewById(R.id.paywithcard_fee_info_text)
val Activity.loadingIndicator: View get() = findViewById(R.id.loadingIndicator)
val Activity.transactionList: TransactionList get() = findViewById(R.id.transactionList)
