/*
 * Shows one of two alternative cards inside a ConstraintLayout: a TripsPermissionView that asks
 * for trip permissions, or a SavingsScoreLockedView for the locked savings score. The layout is
 * inflated once, at construction. Each call to setPermissionState picks a card from
 * shouldShowPermission, hides the other one, and passes only the matching subset of its arguments
 * to the chosen child. Arguments meant for the hidden card are ignored on that call.
 */
package com.solbetor.mobile.trips.home.view.lockedScorecard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.trips.home.view.TripsPermissionType
import com.solbetor.mobile.trips.home.view.TripsPermissionView
import unnamed.LayoutIds
import unnamed.ResumeClickListener
import unnamed.ViewIds

class DrivesOptInPermissionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with attachToRoot true makes both cards descendants of this view, so the
        // findViewById lookups below find them here.
        LayoutInflater.from(context)
            .inflate(LayoutIds.view_drives_opt_in_permissions, this, true)
    }

    fun setPermissionState(
        savingsScoreInfoClicked: () -> Unit,
        savingsScoreLockedSeen: (Int) -> Unit,
        tripsPermissionTypes: () -> TripsPermissionType,
        tripsToggleDelegate: ResumeClickListener,
        trips: Int,
        shouldShowPermission: Boolean,
        shouldShowEnableDrives: Boolean,
        permissionLockedScoreCardViewed: () -> Unit,
        gasBackIncentive: String?,
        isPayMember: Boolean
    ) {
        if (shouldShowPermission) {
            ViewUtils.hide(findViewById(ViewIds.savingsScoreLockedView))
            ViewUtils.show(findViewById(ViewIds.tripsPermissionView))
            // Only the toggle delegate, the incentive text and the membership flag reach the
            // permission card. The savings-score callbacks, the trip count and the enable-drives
            // flag are dropped in this branch.
            findViewById<TripsPermissionView>(ViewIds.tripsPermissionView).bindPermissionState(
                tripsToggleDelegate,
                gasBackIncentive,
                isPayMember
            )
            findViewById<TripsPermissionView>(ViewIds.tripsPermissionView).showPermissionType(tripsPermissionTypes, permissionLockedScoreCardViewed)
        } else {
            ViewUtils.hide(findViewById(ViewIds.tripsPermissionView))
            ViewUtils.show(findViewById(ViewIds.savingsScoreLockedView))
            // The presenter must be bound before setEnableDrivesVisible is called on the next
            // line. SavingsScoreLockedView forwards that flag through its presenter and does
            // nothing while no presenter is set.
            findViewById<SavingsScoreLockedView>(ViewIds.savingsScoreLockedView).bindPresenter(
                savingsScoreInfoClicked,
                savingsScoreLockedSeen,
                trips,
                tripsToggleDelegate
            )
            findViewById<SavingsScoreLockedView>(ViewIds.savingsScoreLockedView).setEnableDrivesVisible(shouldShowEnableDrives)
        }
    }
}
