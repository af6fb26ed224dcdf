// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_manage_membership: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_manage_membership

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import gbis.gbandroid.R

/**
 * Unlike the plugin, which cached each view found in the activity, these getters keep nothing and
 * search the activity's views again each time they are read.
 */
val Activity.closeButton: View get() = findViewById(R.id.closeButton)
val Activity.cancelMembershipButton: Button get() = findViewById(R.id.cancelMembershipButton)
val Activity.restartMembershipButton: Button get() = findViewById(R.id.restartMembershipButton)
val Activity.premiumMembershipHelpItem: TextView get() = findViewById(R.id.premiumMembershipHelpItem)
val Activity.termsAndConditionsHelpItem: TextView get() = findViewById(R.id.termsAndConditionsHelpItem)
val Activity.contactSupportHelpItem: TextView get() = findViewById(R.id.contactSupportHelpItem)
val Activity.cancelMembershipContextualText: TextView get() = findViewById(R.id.cancelMembershipContextualText)
val Activity.ui_membership_management_info_text_view: TextView get() = findViewById(R.id.ui_membership_management_info_text_view)
val Activity.ui_payment_method_text_view: TextView get() = findViewById(R.id.ui_payment_method_text_view)
val Activity.ui_subscription_text_view: TextView get() = findViewById(R.id.ui_subscription_text_view)
val Activity.ui_upsell_container: View get() = findViewById(R.id.ui_upsell_container)
val Activity.upsellTitle: TextView get() = findViewById(R.id.upsellTitle)
val Activity.upsellDetails: TextView get() = findViewById(R.id.upsellDetails)
val Activity.upsellCTA: Button get() = findViewById(R.id.upsellCTA)
