/*
 * Shows the enrollment step where the user edits first and last name, acting as the view side of
 * EditNamePresenter: the presenter pushes values and validators in through the setters, attach and
 * detach events are passed on to it, and a continue action hands both names back to it.
 */
package com.solbetor.mobile.savings.enrollment.flow.editname

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.enrollment.flow.StepView
import com.solbetor.ui.components.FieldValidator
import kotlinx.android.synthetic.main.edit_name_step_view.view.*

class EditNameStepView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyle: Int = 0
) : StepView(context, attrs, defStyle, LayoutIds.edit_name_step_view), EditNameView {

    // Must be assigned before the step is attached, because onStepAttached reads it and Kotlin
    // throws if a lateinit property is still unset.
    internal lateinit var presenter: EditNamePresenter

    override fun setFirstName(firstName: String) {
        firstname_textInput.text = firstName
    }

    override fun setLastName(lastName: String) {
        lastname_textInput.text = lastName
    }

    override val formFields get() = listOf(firstname_textInput, lastname_textInput)

    override fun clearErrors() = listOf(firstname_textInput, lastname_textInput).forEach { it.error = null }

    override fun setFirstNameValidator(validator: FieldValidator) {
        firstname_textInput.validator = validator
    }

    override fun setLastNameValidator(validator: FieldValidator) {
        lastname_textInput.validator = validator
    }

    override fun onStepAttached() = presenter.onViewAttached()

    override fun onStepDetached() = presenter.onViewDetached()

    // The continue action is consumed even when the form is not valid
    override fun handleAction(action: String?) = when (action) {
        "solbetor://wallet/continue" -> {
            // Names reach the presenter only when isFormValid() passes, and they are read from the
            // inputs as they stand at that moment.
            if (isFormValid()) presenter.onNameSubmitted(firstname_textInput.text, lastname_textInput.text)
            true
        }

        else -> false
    }
}
