package com.solbetor.mobile.savings.enrollment.flow

import com.solbetor.mobile.savings.enrollment.EnrollmentViewModel
import com.solbetor.mobile.savings.enrollment.EnrollmentViewModelFactory
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.ViewModelDelegate

/**
 * What the presenters of enrolment's pages share: the flow's view model, which the screen keeps (so a page reads and
 * changes the same flow the screen shows), and the page's running requests.
 */
abstract class BaseStepPresenter(private val viewModelDelegate: ViewModelDelegate, private val factory: EnrollmentViewModelFactory) {
    protected val viewModel: EnrollmentViewModel by lazy {
        viewModelDelegate.getViewModelFromFactory(EnrollmentViewModel::class.java, factory) as EnrollmentViewModel
    }
    private val disposables = CompositeDisposable()

    /** The flow's state (the bank page's word for the view model). */
    protected fun stateHolder() = viewModel

    protected fun compositeDisposable() = disposables
}
