package com.solbetor.ui.components

import android.content.Context
import com.solbetor.ui.R

/** A field that must be filled in (blank is not), else the message [messageId]. */
class TextValidator(private val messageId: Int = R.string.field_required) : FieldValidator {
    override fun isValid(text: String) = text.isNotBlank()
    override fun getErrorMessage(context: Context): String? = context.getString(messageId)
}
