/*
 * A ConstraintLayout that inflates the drives opt-out confirmation layout into itself. When given
 * an incentive payload, it calls show() on the incentives text and on the third "you should know"
 * point. It then fills that point with the formatted gas-back incentive and deal-alert discount.
 */
package com.solbetor.mobile.garage.ui.survey

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.solbetor.mobile.common.feature.entities.DrivesIncentivePayload
import com.solbetor.mobile.common.feature.entities.formattedDealAlertDiscount
import com.solbetor.mobile.common.feature.entities.formattedGasBackIncentive
import com.solbetor.mobile.common.utils.show

import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewIds

class DrivesOptOutConfirmationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    init {
        // Passing true for attachToRoot makes the inflated views children of this layout, so the
        // findViewById calls in bindIncentives can find them.
        LayoutInflater.from(context).inflate(LayoutIds.view_drives_opt_out_confirmation, this, true)
    }

    fun bindIncentives(drivesIncentives: DrivesIncentivePayload) {
        findViewById<TextView>(ViewIds.incentivesText).show()
        findViewById<TextView>(ViewIds.youShouldKnowPointThree).show()
        // The string resource takes two format arguments in order: the gas-back incentive first,
        // then the deal-alert discount.
        findViewById<TextView>(ViewIds.youShouldKnowPointThree).text = context.getString(
            StringIds.you_should_know_point_three,
            drivesIncentives.formattedGasBackIncentive(),
            drivesIncentives.formattedDealAlertDiscount()
        )
    }
}
