/*
 * Shows a confirm-or-cancel modal with no app bar or toolbar, and reports the choice back only
 * through its result code. The confirm button finishes with RESULT_OK, while the cancel icon and
 * the cancel button both finish with RESULT_CANCELED.
 */
package com.solbetor.mobile.savings.requestcard

import android.app.Activity
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.setOnClick
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import com.google.android.material.appbar.AppBarLayout

class DisableCardModalActivity : BaseActivity() {

    override val screenName = "Disable_Card_Modal"
    override val analyticsContext = "Disable_Card_Modal"

    override fun getLayoutId() = LayoutIds.DISABLE_CARD_MODAL
    /**
     * Both overrides return null, so this screen supplies no app bar or toolbar to BaseActivity.
     */
    override fun getAppBarLayout(): AppBarLayout? = null
    override fun getToolbar(): Toolbar? = null

    private fun onCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onConfirm() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The cancel icon and the cancel button share onCancel, so the caller cannot tell which
        // one was pressed.
        findViewById<ImageView>(ViewIds.CANCEL_ICON).setOnClick(null, ::onCancel)
        findViewById<StyledAppCompatButton>(ViewIds.CONFIRM_BUTTON).setOnClick(null, ::onConfirm)
        findViewById<StyledAppCompatButton>(ViewIds.CANCEL_BUTTON).setOnClick(null, ::onCancel)
    }
}
