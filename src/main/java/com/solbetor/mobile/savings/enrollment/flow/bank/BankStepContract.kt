package com.solbetor.mobile.savings.enrollment.flow.bank

import com.solbetor.ui.components.FieldValidator

/** Enrolment's bank page: choosing how to give the bank (the primer), or typing its routing and account numbers. */
interface BankStepContract {
    fun setRoutingValidator(validator: FieldValidator)
    fun setAccountValidator(validator: FieldValidator)
    fun showBankSelection()
    fun showManualEntry()
    fun submitManualEntry()
    fun clearErrors()
    fun hideKeyboard()
    fun navigateBack()
}
