/*
 * Shows a notice that an invite code was applied, naming the sender passed in the Intent. The
 * presenter is assigned from outside before the views initialize. onInitializeViews hands the
 * presenter the sender's name, and the presenter calls showSendersName back to fill the
 * description. The done button forwards to presenter.onDoneClicked.
 */
package com.solbetor.mobile.wallet.referral.invitecodeapplied

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.wallet.R
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_invite_code_applied.*

class InviteCodeAppliedActivity : BaseActivity(), InviteCodeAppliedView {

    // set by the wallet module's injector, with this screen as its view
    lateinit var presenter: InviteCodeAppliedPresenter

    companion object IntentFactory {
        private const val SENDERS_NAME_KEY = "SENDERS_NAME"

        /**
         * Stores sendersName under the key that onInitializeViews reads back.
         */
        fun createIntent(context: Context, sendersName: String): Intent {
            return Intent(context, InviteCodeAppliedActivity::class.java).apply {
                putExtra(SENDERS_NAME_KEY, sendersName)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_invite_code_applied

    override val analyticsContext = "Pay"

    override val screenName = "Pay_Invite_Code_Applied_Modal"

    // Both return null, so this screen gives the base class no app bar or toolbar.
    override fun getAppBarLayout(): AppBarLayout? = null
    override fun getToolbar(): Toolbar? = null

    override fun onInitializeViews() {
        super.onInitializeViews()

        // presenter must be assigned before this runs, or the lateinit access throws. A missing
        // extra reaches start as null.
        presenter.start(intent?.getStringExtra(SENDERS_NAME_KEY))

        doneBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                presenter.onDoneClicked()
            }
        })
    }

    override fun showSendersName(sendersName: String?) {
        // The resource string is a template whose argument is the name; a null name is formatted
        // as the text "null".
        referralInviteCodeAppliedDescription.text = String.format(resources.getString(R.string.invite_code_applied_text_description), sendersName)
    }
}
