package unnamed

import android.content.Context
import gbis.gbandroid.R
import javax.inject.Inject

/** The authorization the payment screens hand Braintree (card form, Google Pay): the app's setting `parking_braintree_authorization`. */
class BraintreeManager @Inject constructor(private val context: Context) {
    val token: String get() = context.getString(R.string.parking_braintree_authorization)
}
