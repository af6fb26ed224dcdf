// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout wallet_activity_confirm_microdeposits: each finds its view in the activity.
package kotlinx.android.synthetic.main.wallet_activity_confirm_microdeposits

import android.app.Activity
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.solbetor.mobile.savings.enrollment.flow.success.SuccessStepView
import com.solbetor.mobile.wallet.R
import com.solbetor.ui.input.currency.CurrencyEditTextView

/**
 * Gives the confirm-micro-deposits activity's views by id; each read calls findViewById again,
 * unlike the plugin's synthetic accessors, which keep found views in a per-activity cache.
 */
val Activity.scrollViewConfirmMicroDepositRoot: ScrollView get() = findViewById(R.id.scrollViewConfirmMicroDepositRoot)
val Activity.linearLayoutConfirmMicroDepositConfirmation: View get() = findViewById(R.id.linearLayoutConfirmMicroDepositConfirmation)
val Activity.textInputLayoutConfirmMicroDepositFirstTransactionInfo: TextInputLayout
    get() = findViewById(R.id.textInputLayoutConfirmMicroDepositFirstTransactionInfo)
val Activity.textInputLayoutConfirmMicroDepositSecondTransactionInfo: TextInputLayout
    get() = findViewById(R.id.textInputLayoutConfirmMicroDepositSecondTransactionInfo)
val Activity.microDeposit1: CurrencyEditTextView get() = findViewById(R.id.microDeposit1)
val Activity.microDeposit2: CurrencyEditTextView get() = findViewById(R.id.microDeposit2)
val Activity.buttonConfirmMicroDepositSubmit: View get() = findViewById(R.id.buttonConfirmMicroDepositSubmit)
val Activity.textViewConfirmMicroDepositCancel: TextView get() = findViewById(R.id.textViewConfirmMicroDepositCancel)
val Activity.imageViewConfirmMicroDepositClose: View get() = findViewById(R.id.imageViewConfirmMicroDepositClose)
internal val Activity.successStepViewFragmentSuccessStep: SuccessStepView get() = findViewById(R.id.successStepViewFragmentSuccessStep)
