package com.solbetor.mobile.savings.components.error

import android.content.Context
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.savings.StringIds
import com.solbetor.ui.components.FieldValidator
import gbis.gbandroid.utils.VerifyFields
import com.solbetor.mobile.common.utils.EmailValidator as Emails

/** The address form's state: required, and one of the territories the mappings know (where they know any). */
class StateValidator(private val mappingsManager: MappingsManager) : FieldValidator {
    override fun isValid(text: String) = text.isNotBlank() && mappingsManager.territories.let { territories ->
        territories.isEmpty() || territories.any { it.stateName.equals(text, true) || it.abbreviation.equals(text, true) }
    }
    override fun getErrorMessage(context: Context): String? = context.getString(StringIds.address_state_invalid)
}

/** A five-digit ZIP code, or ZIP+4. */
class ZipValidator : FieldValidator {
    override fun isValid(text: String) = VerifyFields.checkZip(text)
    override fun getErrorMessage(context: Context): String? = context.getString(StringIds.address_zip_invalid)
}

/** An email address ([Emails]). */
class EmailValidator : FieldValidator {
    override fun isValid(text: String) = Emails.isValidEmail(text.trim())
    override fun getErrorMessage(context: Context): String? = context.getString(StringIds.address_email_invalid)
}
