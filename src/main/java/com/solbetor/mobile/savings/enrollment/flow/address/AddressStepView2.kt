package com.solbetor.mobile.savings.enrollment.flow.address

/** enrolment's address page as its presenter drives it: the form filled, checked, its errors and the keyboard. */
interface AddressStepView2 {
    fun fillAddress(addressFormData: AddressFormData)
    fun submitAddress()
    fun clearErrors()
    fun hideKeyboard()
}
