/*
 * Shows the step for an already linked bank account and passes the user's actions to
 * AlreadyLinkedBankPresenter. The presenter fills in the account name through setAccount. The
 * presenter is told when the step attaches and detaches, and while attached, clicks on the account
 * input and the continue action are passed to it.
 */
package com.solbetor.mobile.savings.enrollment.flow.alreadylinked

import android.content.Context
import android.util.AttributeSet
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.savings.enrollment.flow.StepView
import com.solbetor.ui.components.ValidatingTextInput
import io.reactivex.rxjava3.functions.Consumer
import unnamed.addTo

class AlreadyLinkedBankView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : StepView(context, attrs, defStyle, LayoutIds.alreadyLinkedBankView), AlreadyLinkedBankContract {
    /**
     * Must be assigned before the step attaches or receives an action, or access throws.
     */
    internal lateinit var presenter: AlreadyLinkedBankPresenter

    /**
     * The list is empty, so this step has no inputs to validate.
     */
    override val formFields: List<ValidatingTextInput>
        get() = listOf(
        )

    override fun setAccount(accountName: String) {
        findViewById<ValidatingTextInput>(ViewIds.accountInput).text = accountName
    }

    /**
     * Only the continue action is consumed; any other or null action returns false.
     */
    override fun handleAction(action: String?): Boolean {
        when (action) {
            "solbetor://wallet/continue" -> {
                presenter.onContinueClicked()
                return true
            }
        }
        return false
    }

    override fun onStepAttached() {
        presenter.onViewAttached()
        // Clicks on the account input lead to a new account link, and the subscription is tied to
        // the view's compositeDisposable.
        findViewById<ValidatingTextInput>(ViewIds.accountInput)
                .clickObserver
                .s0(Consumer<Unit> {
                    presenter.onLinkNewAccountClicked()
                })
                .addTo(compositeDisposable)
    }

    override fun onStepDetached() {
        presenter.onViewDetached()
    }
}
