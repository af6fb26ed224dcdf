/*
 * Implements the notifications settings screen as a passive view that the injected presenter
 * drives through the NotificationsView callbacks. onConnectFragments attaches a blocking progress
 * dialog and the fragment that holds the subscription settings. It reuses the fragments the
 * fragment manager already holds under their tags and creates new ones only when none exist.
 * Lifecycle events are forwarded to the presenter. Loaded subscriptions are pushed into the
 * fragment, and on back press the edited subscriptions are read back from it and handed to the
 * presenter.
 */
package com.solbetor.mobile.profile.settings.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.entities.ErrorType
import com.solbetor.mobile.common.entities.responses.v3.WsMemberSubscriptions
import com.solbetor.mobile.common.ui.BaseActivity
import unnamed.ProgressDialogFragment
import com.solbetor.mobile.common.utils.hideView
import com.solbetor.mobile.common.utils.showView
import com.solbetor.mobile.profile.ColorRes
import com.solbetor.mobile.profile.IdRes
import com.solbetor.mobile.profile.LayoutRes
import com.solbetor.mobile.profile.ProfileStringIds
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_notifications.*

class NotificationsActivity : BaseActivity(), NotificationsView {

    @Inject
    lateinit var presenter: NotificationsPresenter

    // Assigned only in onConnectFragments, so the dialog methods below would fail if they ran
    // before it.
    lateinit var dialogFragment: ProgressDialogFragment
    lateinit var notificationsFragment: NotificationsFragment
    private val analyticsContextName = "Settings"
    private val screenNameValue = "Notifications"
    override val analyticsContext = analyticsContextName
    override fun getAppBarLayout(): AppBarLayout? = findViewById(IdRes.appBarLayout)
    override fun getLayoutId() = LayoutRes.activity_notifications
    override val screenName = screenNameValue
    override fun getToolbar(): Toolbar? = findViewById(IdRes.toolbar)

    override fun dismissDialog() {
        dialogFragment.dismiss()
    }

    override fun hideLoading() {
        loadingIndicator.hideView()
    }

    override fun showLoading() {
        loadingIndicator.showView()
    }

    override fun showLoadingDialog() {
        dialogFragment.setMessage(getString(ProfileStringIds.loading))
        // It is shown under the same tag that onConnectFragments looks up, so a dialog restored
        // after recreation is found again rather than duplicated.
        dialogFragment.show(supportFragmentManager, "tagDialogFragment")
    }

    override fun showSavingDialog() {
        dialogFragment.setMessage(getString(ProfileStringIds.saving))
        dialogFragment.show(supportFragmentManager, "tagDialogFragment")
    }

    override fun showSubscriptions(subscriptions: WsMemberSubscriptions) {
        loadingIndicator.hideView()
        notificationsFragment.setSubscriptions(subscriptions)
    }

    // super is not called, so leaving the screen is left to the presenter, which receives the
    // subscriptions as currently edited in the fragment.
    override fun onBackPressed() {
        presenter.onBackPressed(notificationsFragment.getSubscriptions())
    }

    override fun onConnectFragments() {
        // findFragmentByTag returns an instance the fragment manager restored, if any, and a new
        // dialog is made only when it returns null; the dialog is not added here, only shown
        // later.
        dialogFragment = (supportFragmentManager.findFragmentByTag("tagDialogFragment")
            ?: ProgressDialogFragment.newInstance()) as ProgressDialogFragment
        // Not cancelable, so a back press or an outside tap does not close it; only dismissDialog
        // does.
        dialogFragment.setCancelable(false)
        notificationsFragment = (supportFragmentManager.findFragmentByTag(
            "tagNotificationFragment") ?: run {
            val fragment = NotificationsFragment.newInstance()
            // commit runs asynchronously, so the new fragment is kept by direct reference instead
            // of being looked up by tag again.
            supportFragmentManager.beginTransaction().add(IdRes.fragmentContainer, fragment, "tagNotificationFragment").commit()
            fragment
        }) as NotificationsFragment
        super.onConnectFragments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar = supportActionBar
        actionBar?.run {
            setHomeAsUpIndicator(ColorRes.ic_home_indicator)
        }
        presenter.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    // Shows the no-network panel without its button and hides the inline spinner, leaving the
    // presenter to retry, for example on resume.
    override fun showNoNetworkError() {
        errorContainer.setErrorId(ErrorType.NoNetworkConnectivity)
        errorContainer.setMessage(getString(ProfileStringIds.no_network_title))
        errorContainer.setSummaryTextView(getString(ProfileStringIds.no_network_summary))
        errorContainer.setErrorImageDrawable(ColorRes.ic_no_network)
        errorContainer.hideButton()
        errorContainer.showView()
        loadingIndicator.hideView()
    }

    companion object Launcher {
        fun createIntent(context: Context) = Intent(context, NotificationsActivity::class.java)
    }
}
