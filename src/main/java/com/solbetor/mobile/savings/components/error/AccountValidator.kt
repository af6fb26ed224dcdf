package com.solbetor.mobile.savings.components.error

import android.content.Context
import com.solbetor.mobile.savings.StringIds
import com.solbetor.ui.components.FieldValidator

/** A bank account number: digits only, 4 to 17 of them (the lengths US account numbers come in). */
class AccountValidator : FieldValidator {
    override fun isValid(text: String) = text.length in 4..17 && text.all(Char::isDigit)
    override fun getErrorMessage(context: Context): String? = context.getString(StringIds.account_number_invalid)
}
