/*
 * The notification screen's calls: a loading dialog and a saving dialog closed by one
 * dismissDialog, the subscriptions to show, the network error, and finish.
 */
package com.solbetor.mobile.profile.settings.notifications

import com.solbetor.mobile.common.entities.responses.v3.WsMemberSubscriptions

/** What the notification settings screen shows (NotificationsActivity). */
interface NotificationsView {
    fun showLoading()
    fun hideLoading()
    fun showLoadingDialog()
    fun showSavingDialog()
    fun dismissDialog()
    fun showSubscriptions(subscriptions: WsMemberSubscriptions)
    fun showNoNetworkError()
    fun finish()
}
