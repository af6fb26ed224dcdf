/*
 * Shows a modal asking to link a card again. The positive button starts the card-linking flow from
 * intentDelegate, passing true as its second argument, and then finishes; the close icon only
 * finishes. Both paths end in the overridden finish, which calls ActivityCloser.close after
 * super.finish, matching the register call made before super.onCreate.
 */
package com.solbetor.mobile.savings.clo.modals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.R
import javax.inject.Inject
import unnamed.ActivityCloser

class ReLinkCardModalActivity : BaseActivity() {
    override val screenName = "Pay_Relink_Card_Modal"
    override val analyticsContext = "Savings"

    @Inject
    lateinit var intentDelegate: IntentDelegate

    override fun getLayoutId(): Int = R.layout.clo_modal_relink_card

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)

        ViewUtils.setClickListener(findViewById<Button>(R.id.relink_card_positive), null, ::onConfirm)
        ViewUtils.setClickListener(findViewById<ImageView>(R.id.close_image_view), null, this::finish)
    }

    private fun onConfirm() {
        startActivity(intentDelegate.createLinkCardIntent(this, true))
        finish()
    }

    override fun finish() {
        super.finish()
        ActivityCloser.close(this)
    }

    companion object {
        /**
         * Builds an explicit intent with no extras; callers start it themselves.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, ReLinkCardModalActivity::class.java)
    }
}
