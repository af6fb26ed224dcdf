/*
 * Shows a modal with the roadside member ID and lets the user dial the roadside number, dial
 * customer support, or close it. createIntent stores three nullable strings in the intent's
 * extras. onInitializeViews reads them back under the same keys, hands them to the presenter, and
 * then wires each clickable view to a presenter method. The presenter answers through the
 * RoadsideAssistanceView callbacks implemented here, showMemberId and dialNumber, so the activity
 * keeps no state of its own beyond the injected presenter.
 */
package com.solbetor.mobile.wallet.modals.roadsideAssistance

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.PhoneUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.AnalyticsSource

class RoadsideAssistanceModalActivity : BaseActivity(), RoadsideAssistanceView {

    @Inject lateinit var presenter: RoadsideAssistancePresenter

    private val analyticsContextName = "Membership"
    private val analyticsScreenName = "Roadside_Assistance_Modal"

    /**
     * The extra keys written here must match the ones read in onInitializeViews exactly. If a key
     * differs, getString returns null and the presenter receives null for that value.
     */
    companion object Launcher {
        fun createIntent(context: Context,
                         roadsideNumber: String?,
                         customerSupportNumber: String?,
                         roadsideMemberId: String?): Intent {
            val intent = Intent(context, RoadsideAssistanceModalActivity::class.java)
            intent.putExtra("roadside_number", roadsideNumber)
            intent.putExtra("customer_support_number", customerSupportNumber)
            intent.putExtra("roadside_member_id", roadsideMemberId)
            return intent
        }
    }

    override val analyticsContext: String = analyticsContextName

    /**
     * This return type compiles only because the activity is itself an AnalyticsSource; self()
     * just returns this instance.
     */
    fun getAnalyticsSource(): AnalyticsSource = self()

    override fun getLayoutId(): Int = WalletLayouts.activityRoadsideAssistanceModal

    override val screenName: String = analyticsScreenName

    override fun showMemberId(roadsideMemberId: String) {
        findViewById<TypeFaceTextView>(WalletIds.roadsideAssistanceModalMemberId).text = roadsideMemberId
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        val roadsideNumber = intent?.extras?.getString("roadside_number")
        val roadsideMemberId = intent?.extras?.getString("roadside_member_id")
        val customerSupportNumber = intent?.extras?.getString("customer_support_number")
        // The arguments go in a different order from createIntent's parameters: roadside number,
        // member ID, then customer support number.
        presenter.initialize(roadsideNumber,
                roadsideMemberId,
                customerSupportNumber)

        // Clicks are wired only after initialize, so the presenter already holds its numbers when
        // any handler runs.
        ViewUtils.setOnClick(findViewById<AppCompatButton>(WalletIds.roadsideAssistanceModalCallButton), null, presenter::onCallClicked)
        ViewUtils.setOnClick(findViewById<TypeFaceTextView>(WalletIds.roadsideAssistanceModalCustomerServiceText), null, presenter::onCallCustomerServiceClicked)
        ViewUtils.setOnClick(findViewById<ImageView>(WalletIds.closeButton), null, presenter::onClose)
    }

    /**
     * A null number is dropped silently, so nothing is dialed and no error is shown.
     */
    override fun dialNumber(roadsideNumber: String?) {
        roadsideNumber?.let { PhoneUtils.dial(it, this) }
    }

    fun self(): RoadsideAssistanceModalActivity = this

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null
}
