/*
 * Supplies the parts of ConfirmAddressView that do not touch the form fields: the member id,
 * result delivery, cancelling, error toasts, and the layout and toolbar lookups. The presenter and
 * data delegate are injected. onCreatePresenter initializes the presenter with the launch extras,
 * and onStop and home-menu taps are forwarded to it.
 */
package com.solbetor.mobile.win.wingas.enterdraw

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.PrizeMemberInfo
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.R

abstract class EnterPrizeDrawBaseActivity : BaseActivity(), ConfirmAddressView {

    /**
     * Must be injected before onCreatePresenter, because that is where it is initialized and later
     * callbacks assume it is ready.
     */
    @Inject
    lateinit var presenter: ConfirmAddressViewModel

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    override fun getMemberId(): String {
        return dataManagerDelegate.memberId
    }

    override fun returnPrizeMember(prizeMemberInfo: PrizeMemberInfo) {
        val intent = Intent()
                .putExtra("prize_member_info",
                          prizeMemberInfo)
        // Returns the updated member info under the same "prize_member_info" key used to launch,
        // with result code 808, and then closes.
        setResult(808,
                  intent)
        finish()
    }

    /**
     * Opens the good-luck modal with the entry count but does not finish this activity.
     */
    override fun startGoodLuckModal(entries: Int) {
        startActivity(GoodLuckModal.createIntent(this,
                                      entries))
    }

    override val analyticsContext = "Win_Gas"

    /**
     * returnPrizeMember and cancelDraw both exit through here, so the keyboard is hidden on each
     * of these exits.
     */
    override fun finish() {
        KeyboardUtils.hideKeyboard(this)
        super.finish()
    }

    override fun cancelDraw() {
        // Cancelling sets RESULT_CANCELED with no result data.
        setResult(RESULT_CANCELED)
        finish()
    }

    override val screenName = "Win_Gas_Contact_Form"

    override fun getLayoutId(): Int {
        return R.layout.enter_dialog_activity
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return findViewById(R.id.appBarLayout)
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, getString(R.string.enter_dialog_enter_error), Toast.LENGTH_LONG)
    }

    override fun showLoadError() {
        ToastFactory.INSTANCE.showToast(this, R.string.enter_dialog_load_error, Toast.LENGTH_LONG)
    }

    override fun showSubmitError() {
        ToastFactory.INSTANCE.showToast(this, R.string.enter_dialog_submit_error, Toast.LENGTH_LONG)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.enter_dialog_activity_menu, menu)
        return true
    }

    override fun onCreatePresenter() {
        super.onCreatePresenter()
        // extras carry the prize member info and requested ticket count that createIntent put in.
        presenter.initialize(extras)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var toReturn: Boolean

        when (item.itemId) {
            R.id.menuItemHome -> {
                presenter.submit("Menu")
                toReturn = true
            }
            else -> toReturn = super.onOptionsItemSelected(item)
        }

        return toReturn
    }

    override fun onStop() {
        // The presenter is notified before super.onStop runs.
        presenter.onStop()
        super.onStop()
    }

    fun getAnalyticsSource(): AnalyticsSource? {
        return this
    }
}
