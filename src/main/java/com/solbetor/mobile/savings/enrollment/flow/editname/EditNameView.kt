package com.solbetor.mobile.savings.enrollment.flow.editname

import com.solbetor.ui.components.FieldValidator

/** Enrolment's page for changing the member's name (review opens it). */
interface EditNameView {
    fun setFirstName(firstName: String)
    fun setLastName(lastName: String)
    fun clearErrors()
    fun setFirstNameValidator(validator: FieldValidator)
    fun setLastNameValidator(validator: FieldValidator)
}
