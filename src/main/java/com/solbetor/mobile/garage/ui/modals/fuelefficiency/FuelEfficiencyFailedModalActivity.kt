/*
 * Shows a fuel-efficiency failure modal whose title and message depend on the ModalType carried in
 * the launching intent, and whose single OK button finishes it. The type is passed as a
 * Serializable extra under "extra-modal-type" and read back in onInitializeViews. Each specific
 * type writes its own strings and returns early. A missing type or TRY_AGAIN falls through to the
 * generic odometer failure text.
 */
package com.solbetor.mobile.garage.ui.modals.fuelefficiency

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.safeSetOnClickListener
import com.google.android.material.appbar.AppBarLayout
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewIds

class FuelEfficiencyFailedModalActivity : BaseActivity() {

    /**
     * TRY_AGAIN has no branch of its own in onInitializeViews and shares the fallback text.
     */
    enum class ModalType {
        MISSED_LAST_FILL_UP,
        DID_NOT_FILL_TANK,
        TRY_AGAIN
    }

    companion object {
        fun createIntent(context: Context, modalType: ModalType): Intent {
            val intent = Intent(context, FuelEfficiencyFailedModalActivity::class.java)
            // Kotlin enums are Serializable, so this resolves to the Serializable overload of
            // putExtra.
            intent.putExtra("extra-modal-type", modalType)
            return intent
        }
    }

    override val analyticsContext: String
        get() = "Garage"

    override val screenName: String
        get() = "fuel_efficiency_fail_modal"

    override fun getLayoutId(): Int =
            LayoutIds.fuel_efficiency_fail_modal_activity

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The OK button is wired before the type is read, so it finishes the modal whichever text
        // is shown.
        val okButton = findViewById<StyledAppCompatButton>(ViewIds.ok)
        okButton.safeSetOnClickListener(null) {
            finish()
        }

        // The safe cast yields null when extras are absent or hold something else, and null skips
        // the when entirely.
        val modalType = intent.extras?.getSerializable("extra-modal-type") as? ModalType
        modalType?.let {
            when (it) {
                ModalType.MISSED_LAST_FILL_UP -> {
                    val title = findViewById<TextView>(ViewIds.modalTitle)
                    title.text = getString(StringIds.fillup_didnot_record_title)
                    val message = findViewById<TextView>(ViewIds.modalDescription)
                    message.text = resources.getString(StringIds.fillup_didnot_record_message)
                    // This return leaves onInitializeViews altogether. Without it, the fallback
                    // lines below would overwrite this title and message.
                    return
                }

                ModalType.DID_NOT_FILL_TANK -> {
                    val title = findViewById<TextView>(ViewIds.modalTitle)
                    title.text = getString(StringIds.fillup_partial_record_title)
                    val message = findViewById<TextView>(ViewIds.modalDescription)
                    message.text = resources.getString(StringIds.fillup_partial_record_message)
                    return
                }

                else -> {
                }
            }
        }

        // No type or TRY_AGAIN: show the generic odometer failure text
        val title = findViewById<TextView>(ViewIds.modalTitle)
        title.text = getString(StringIds.vehicle_odometer_failed_message_title)
        val message = findViewById<TextView>(ViewIds.modalDescription)
        message.text = resources.getString(StringIds.vehicle_odometer_failed_message_text)
    }

    /**
     * Returning null here and from getToolbar reports no app bar and no toolbar for this modal.
     */
    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getToolbar(): Toolbar? {
        return null
    }
}
