/*
 * Shows the enrollment review step with name, address and account fields that the presenter fills
 * through the setters. While the step is attached, a tap on any field goes to the matching
 * presenter callback. The continue action is passed to the presenter with no field check.
 */
package com.solbetor.mobile.savings.enrollment.flow.review

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.enrollment.flow.StepView
import com.solbetor.ui.components.ValidatingTextInput
import kotlinx.android.synthetic.main.review_step_view.view.*

class ReviewStepView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyle: Int = 0
) : StepView(context, attrs, defStyle, LayoutIds.review_step_view), ReviewView {

    internal lateinit var presenter: ReviewPresenter

    private fun bindClickListeners() {
        // The three subscriptions go into the compositeDisposable inherited from StepView, which
        // onStepDetached clears.
        compositeDisposable.addAll(
                name_textInput
                        .clickObserver
                        .subscribe {
                            presenter.onNameClicked()
                        },
                address_textInput
                        .clickObserver
                        .subscribe {
                            presenter.onAddressClicked()
                        },
                account_textInput
                        .clickObserver
                        .subscribe {
                            presenter.onAccountClicked()
                        }
        )
    }

    // This step offers none of its inputs as form fields.
    override val formFields get() = emptyList<ValidatingTextInput>()

    override fun setName(name: String) {
        name_textInput.text = name
    }

    override fun setAddress(address: String) {
        address_textInput.text = address
    }

    override fun setAccount(account: String) {
        account_textInput.text = account
    }

    override fun onStepAttached() {
        // Click subscriptions are bound before the presenter is told the view is attached.
        bindClickListeners()
        presenter.onViewAttached()
    }

    override fun onStepDetached() {
        // Clearing first stops field taps from reaching the presenter once it is detached, and
        // lets the next attach bind a fresh set instead of stacking a second one.
        compositeDisposable.clear()
        presenter.onViewDetached()
    }

    override fun handleAction(action: String?) = when (action) {
        "solbetor://wallet/continue" -> {
            presenter.onContinueClicked()
            true
        }

        else -> false
    }
}
