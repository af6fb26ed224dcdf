/*
 * Modal screen explaining a failed fuel efficiency result, with wording chosen by the ModalType
 * carried in its launch intent. createIntent stores the type as a serializable extra.
 * onInitializeViews reads it back, wires the close button to finish the activity and fills the
 * title and description for that type. No toolbar or app bar is supplied.
 */
package com.solbetor.mobile.garage.modals.fuelefficiency

import android.content.Context
import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import unnamed.ResourceIds
import com.solbetor.mobile.common.utils.ViewUtils

class FuelEfficiencyFailedModalActivity : BaseActivity() {


    /**
     * The two original types change only the description. The redesigned ones change the title,
     * and DID_NOT_FILL_UP_REDESIGNED also reuses the did-not-fill-tank description.
     */
    enum class ModalType {
        MISSED_LAST_FILL_UP,
        DID_NOT_FILL_TANK,
        MISSED_LAST_FILL_UP_REDESIGNED,
        DID_NOT_FILL_UP_REDESIGNED
    }

    override fun getAnalyticsContext(): String = "Garage"

    override fun getScreenName(): String = "fuel_efficiency_fail_modal"

    override fun getToolbar(): Toolbar? = null

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getLayoutId(): Int = ResourceIds.layout.activity_fuel_efficiency_failed_modal

    override fun onInitializeViews() {
        super.onInitializeViews()
        val closeButton: StyledAppCompatButton = findViewById(ResourceIds.id.closeButton)
        ViewUtils.safeClick(closeButton, null) {
            finish()
        }

        // The extra must be present: a missing extra or bundle gives null, and the cast to
        // non-null ModalType then throws, so launch only through createIntent.
        when (intent.extras?.getSerializable(IntentFactory.INTENT_EXTRA_MODAL_TYPE) as ModalType) {
            ModalType.MISSED_LAST_FILL_UP -> {
                val descriptionView: TypeFaceTextView = findViewById(ResourceIds.id.modalDescription)
                descriptionView.text = resources.getString(ResourceIds.string.fuel_efficiency_failed_missed_last_fillup_modal_description)
            }
            ModalType.DID_NOT_FILL_TANK -> {
                val descriptionView: TypeFaceTextView = findViewById(ResourceIds.id.modalDescription)
                descriptionView.text = resources.getString(ResourceIds.string.fuel_efficiency_failed_did_not_fill_tank_modal_description)
            }
            ModalType.DID_NOT_FILL_UP_REDESIGNED -> {
                val titleView : TypeFaceTextView = findViewById(ResourceIds.id.modalTitle)
                titleView.text = getString(ResourceIds.string.fuel_efficiency_failed_redesigned_did_not_fill_up_modal_title)
                // Did not fill tank description
                val descriptionView : TypeFaceTextView = findViewById(ResourceIds.id.modalDescription)
                descriptionView.text = resources.getString(ResourceIds.string.fuel_efficiency_failed_did_not_fill_tank_modal_description)
            }

            // Only the title is replaced here, so the description keeps whatever text the layout
            // gives it.
            ModalType.MISSED_LAST_FILL_UP_REDESIGNED -> {
                val titleView : TypeFaceTextView = findViewById(ResourceIds.id.modalTitle)
                titleView.text = getString(ResourceIds.string.fuel_efficiency_failed_redesigned_missed_last_fill_up_modal_title)
            }
        }
    }

    companion object IntentFactory {

        /**
         * Private, yet readable from the outer class, which is how onInitializeViews reads it
         * through IntentFactory.
         */
        private const val INTENT_EXTRA_MODAL_TYPE = "extra-modal-type"

        @JvmStatic
        fun createIntent(context: Context, modalType: ModalType): Intent {
            val intent = Intent(context, FuelEfficiencyFailedModalActivity::class.java)
            // An enum is Serializable, so this picks the Serializable putExtra overload that
            // getSerializable reads back.
            intent.putExtra(INTENT_EXTRA_MODAL_TYPE, modalType)
            return intent
        }

    }
}
