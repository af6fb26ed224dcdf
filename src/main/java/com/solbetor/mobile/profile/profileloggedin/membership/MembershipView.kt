/*
 * A custom layout that fills its parent, inflates the membership layout into itself and serves as
 * the delegate its presenter drives. bindPresenter creates a MembershipPresenter wired to this
 * view. No reference to the presenter is stored here, because the presenter registers itself with
 * the owner's lifecycle, which then refers to it. showEnrollment hides the whole view, while
 * showFuelRewardsAltId makes it visible and writes the id into its text field.
 */
package com.solbetor.mobile.profile.profileloggedin.membership

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.profile.IdRes
import com.solbetor.mobile.profile.LayoutRes
import unnamed.LoyaltyQueryProvider

class MembershipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), MembershipDelegate {

    init {
        LayoutInflater.from(context).inflate(LayoutRes.membership_view, this, true)

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }

    fun bindPresenter(
        loyaltyQueryProvider: LoyaltyQueryProvider,
        viewModel: MembershipViewModel,
        dataManagerDelegate: DataManagerDelegate,
        lifecycleOwner: LifecycleOwner
    ) {
        // Each call creates and registers a new presenter, so each call adds another observer on
        // the same view model.
        MembershipPresenter(
            membershipDelegate = this,
            loyaltyQueryProvider = loyaltyQueryProvider,
            viewModel = viewModel,
            dataManagerDelegate = dataManagerDelegate,
            lifecycleOwner = lifecycleOwner
        )
    }

    override fun showEnrollment() {
        ViewUtils.hide(this)
    }

    override fun showFuelRewardsAltId(fuelRewardsAltId: String) {
        ViewUtils.show(this)
        // The text view is looked up on every call rather than cached. It must exist in the
        // inflated membership layout, otherwise the lookup yields null and the assignment below
        // throws.
        val tv = findViewById<TextView>(IdRes.profileFuelRewardsAltId)
        tv.text = fuelRewardsAltId
    }
}
