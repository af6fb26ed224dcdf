package com.solbetor.mobile.savings.enrollment.flow.review

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.webservices.apis.toTwoLines
import com.solbetor.mobile.savings.enrollment.EnrollmentViewModelFactory
import com.solbetor.mobile.savings.enrollment.flow.BaseStepPresenter
import com.solbetor.mobile.savings.enrollment.flow.EnrollmentStep
import unnamed.ViewModelDelegate

/**
 * Enrolment's review: shows the member's name, shipping address and bank account as the flow holds them (kept up to
 * date while the page is attached); the name and the account open their edit pages, continue goes to the completion
 * for how the bank was given. the address opens the shipping address page.
 */
class ReviewPresenter(
    private val view: ReviewView,
    private val lifecycleOwner: LifecycleOwner,
    private val editNameStep: () -> EnrollmentStep,
    private val editShippingStep: () -> EnrollmentStep,
    viewModelDelegate: ViewModelDelegate,
    factory: EnrollmentViewModelFactory
) : BaseStepPresenter(viewModelDelegate, factory) {
    private val nameObserver = Observer<Any?> {
        val name = viewModel.memberName.value
        view.setName(listOfNotNull(name?.firstName, name?.lastName).joinToString(" "))
    }
    private val addressObserver = Observer<Any?> { view.setAddress(viewModel.previousAddress.value?.toTwoLines()?.replace("\n", ", ").orEmpty()) }
    private val accountObserver = Observer<Any?> { view.setAccount(viewModel.previousBank.value?.instrumentName.orEmpty()) }

    fun onViewAttached() {
        viewModel.memberName.observe(lifecycleOwner, nameObserver)
        viewModel.previousAddress.observe(lifecycleOwner, addressObserver)
        viewModel.previousBank.observe(lifecycleOwner, accountObserver)
    }

    fun onViewDetached() {
        viewModel.memberName.removeObserver(nameObserver)
        viewModel.previousAddress.removeObserver(addressObserver)
        viewModel.previousBank.removeObserver(accountObserver)
    }

    fun onNameClicked() = viewModel.startEditing(editNameStep())

    fun onAddressClicked() = viewModel.startEditing(editShippingStep())

    fun onAccountClicked() {
        viewModel.editBankStep?.let { viewModel.startEditing(it) }
    }

    fun onContinueClicked() = viewModel.finishReview()
}
