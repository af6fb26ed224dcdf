package com.solbetor.mobile.savings.enrollment.flow

import android.content.Context
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.enrollment.EnrollmentViewModel
import com.solbetor.mobile.savings.enrollment.EnrollmentViewModelFactory
import com.solbetor.ui.components.ValidatingTextInput
import unnamed.ViewModelDelegate

/**
 * A page of enrolment that only shows the pay services' content (the opening confirmation, review): its continue
 * button moves the flow to the next page; other actions are left to the screen (links).
 */
internal class ContentStepView(context: Context) : StepView(context, null, 0, LayoutIds.enrollmentContentStep) {
    override val formFields: List<ValidatingTextInput> = emptyList()

    override fun handleAction(action: String?): Boolean {
        if (action != "solbetor://wallet/continue") return false
        ((context as ViewModelDelegate).getViewModelFromFactory(EnrollmentViewModel::class.java, EnrollmentViewModelFactory())
            as EnrollmentViewModel).goToNextStep()
        return true
    }
}
