/*
 * A screen step, inflated from its own layout, that has no input fields and one invite button
 * whose text and click handler it switches. At first the button shows the invite label and reports
 * invite clicks to the presenter. After a referral is added, the button shows that name and
 * reports clicks on the referral instead. The presenter is read only when a click fires, so it
 * must be assigned before the user can tap.
 */
package com.solbetor.mobile.savings.enrollment.flow.success

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.enrollment.flow.StepView
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.ui.components.ValidatingTextInput

internal class SuccessStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StepView(context, attrs, defStyle, LayoutIds.successStepView), SuccessStepActions {

    /**
     * This step has no text inputs, so the base step gets an empty list.
     */
    override val formFields: List<ValidatingTextInput> = emptyList()

    /**
     * Sets both the label and the click handler on the same button id, replacing any handler set
     * before.
     */
    override fun setupInviteCta() {
        findViewById<Button>(ViewIds.addInviteCTA).text = getContext().getString(StringIds.addInvite)
        findViewById<AppCompatButton>(ViewIds.addInviteCTA).setOnClickListener { presenter.onAddInviteClicked() }
    }

    fun resetInviteCta() {
        ViewUtils.reset(findViewById<AppCompatButton>(ViewIds.addInviteCTA))
    }

    /**
     * Rebinds the button so the invite handler no longer fires; the lambda captures the name and
     * passes it back on each click.
     */
    override fun setReferralAddedState(referralName: String) {
        findViewById<Button>(ViewIds.addInviteCTA).text = referralName
        findViewById<AppCompatButton>(ViewIds.addInviteCTA).setOnClickListener { presenter.onReferralClicked(referralName) }
    }

    /**
     * A null name becomes an empty string, so the button is left blank rather than failing.
     */
    fun onReferralAdded(referralName: String?) = setReferralAddedState(referralName.orEmpty())

    /**
     * Handles no action: every value, null included, returns false.
     */
    override fun handleAction(action: String?): Boolean = false

    internal lateinit var presenter: SuccessPresenter

    fun setContentTopMargin(margin: Int) {
        ViewUtils.setTopMargin(findViewById<LinearLayout>(ViewIds.contentContainer), margin)
    }
}
