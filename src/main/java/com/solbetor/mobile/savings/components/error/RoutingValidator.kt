/*
 * Validates a routing-number field through the wallet helper and gives a localized message for a
 * refused value.
 */
package com.solbetor.mobile.savings.components.error

import android.content.Context
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.savings.StringIds
import com.solbetor.ui.components.FieldValidator

/** A bank's routing number as the wallet takes it ([WalletUtilsDelegate.isValidRoutingNumber]). */
class RoutingValidator(private val walletUtilsDelegate: WalletUtilsDelegate) : FieldValidator {
    /**
     * The text goes over untrimmed, so any format rules are the delegate's alone.
     */
    override fun isValid(text: String) = walletUtilsDelegate.isValidRoutingNumber(text)
    override fun getErrorMessage(context: Context): String? = context.getString(StringIds.routing_number_invalid)
}
