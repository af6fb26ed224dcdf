/*
 * Holds the member's email subscriptions and mirrors them onto five check boxes, then reads the
 * boxes back into a new WsMemberSubscriptions on request. The subscriptions may arrive before or
 * after the view exists. For that reason both onViewCreated and setSubscriptions call show, which
 * does nothing until both are present.
 */
package com.solbetor.mobile.profile.settings.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.solbetor.mobile.common.entities.responses.v3.WsMemberSubscriptions
import com.solbetor.mobile.profile.IdRes
import com.solbetor.mobile.profile.LayoutRes

/** The member's email notifications, one box each; null until they were shown. */
class NotificationsFragment : Fragment() {
    private var subscriptions: WsMemberSubscriptions? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutRes.fragment_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = show()

    /**
     * Returns null before the view is created or after it is gone; callers use ?. so that missing
     * boxes are skipped.
     */
    private fun box(id: Int): CheckBox? = view?.findViewById(id)

    private fun show() {
        val shown = subscriptions ?: return
        box(IdRes.priceNotifications)?.isChecked = shown.isPriceChecked
        box(IdRes.memberNotifications)?.isChecked = shown.isMemberChecked
        box(IdRes.promoNotifications)?.isChecked = shown.isPromoChecked
        box(IdRes.garageNotifications)?.isChecked = shown.isGarageChecked
        box(IdRes.marketingNotifications)?.isChecked = shown.isMarketingChecked
    }

    fun setSubscriptions(subscriptions: WsMemberSubscriptions) {
        this.subscriptions = subscriptions
        show()
    }

    /** The boxes as they are checked now. */
    fun getSubscriptions(): WsMemberSubscriptions? = subscriptions?.let {
        // A box that cannot be found falls back to the stored value, so reading before the view
        // exists returns the subscriptions exactly as they were set.
        WsMemberSubscriptions(box(IdRes.priceNotifications)?.isChecked ?: it.isPriceChecked,
            box(IdRes.memberNotifications)?.isChecked ?: it.isMemberChecked, box(IdRes.promoNotifications)?.isChecked ?: it.isPromoChecked,
            box(IdRes.garageNotifications)?.isChecked ?: it.isGarageChecked, box(IdRes.marketingNotifications)?.isChecked ?: it.isMarketingChecked)
    }

    companion object {
        fun newInstance() = NotificationsFragment()
    }
}
