package com.solbetor.mobile.savings.enrollment.flow.editname

import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.enrollment.EnrollmentViewModelFactory
import com.solbetor.mobile.savings.enrollment.flow.BaseStepPresenter
import com.solbetor.ui.components.TextValidator
import io.solbetor.webservices.model.MemberName
import unnamed.ViewModelDelegate

/**
 * Changing the member's name from review: the page starts with the name the flow holds, each part must be given, and
 * the name submitted replaces it and returns to review.
 */
class EditNamePresenter(private val view: EditNameView, viewModelDelegate: ViewModelDelegate, factory: EnrollmentViewModelFactory) :
    BaseStepPresenter(viewModelDelegate, factory) {

    fun onViewAttached() {
        view.clearErrors()
        view.setFirstName(viewModel.memberName.value?.firstName.orEmpty())
        view.setLastName(viewModel.memberName.value?.lastName.orEmpty())
        view.setFirstNameValidator(TextValidator(StringIds.first_name_required))
        view.setLastNameValidator(TextValidator(StringIds.last_name_required))
    }

    fun onViewDetached() = Unit

    fun onNameSubmitted(firstName: String, lastName: String) {
        viewModel.memberName.value = MemberName(firstName.trim(), lastName.trim())
        viewModel.finishEditing()
    }
}
