package com.solbetor.mobile.savings.enrollment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/** Makes the enrolment's view model, which the screen and its pages share. */
class EnrollmentViewModelFactory @Inject constructor() : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EnrollmentViewModel() as T
}
