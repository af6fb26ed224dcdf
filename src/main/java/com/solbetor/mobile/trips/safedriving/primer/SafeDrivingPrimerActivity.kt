/*
 * Hosts the safe-driving primer screen, where the user chooses to opt in or not. Throttled taps on
 * the two buttons go to the injected presenter. The presenter answers through the delegate
 * methods: it opens the opted-in or opted-out screen, switches between loading and content, shows
 * an error toast, or starts and stops BatteryStateHandler.
 */
package com.solbetor.mobile.trips.safedriving.primer

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ToastHelper
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.trips.R
import com.solbetor.mobile.trips.safedriving.optedin.SafeDrivingOptedInActivity
import com.solbetor.mobile.trips.safedriving.optedout.SafeDrivingOptedOutActivity
import com.solbetor.mobile.trips.utils.BatteryStateHandler
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_safe_driving_primer.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SafeDrivingPrimerActivity : BaseActivity(), SafeDrivingPrimerDelegate {

    companion object {
        fun createIntent(context: Context) = Intent(context, SafeDrivingPrimerActivity::class.java)
    }

    /**
     * Holds both button subscriptions and is disposed in onDestroy, so no tap reaches the
     * presenter after the activity is destroyed.
     */
    private val compositeDisposable = CompositeDisposable()

    override val analyticsContext = "Trips"

    fun getIsUsingLightStatusBar(): Boolean = true

    override val screenName = "Safe_Driving_Primer"

    fun getAnalyticsSource(): SafeDrivingPrimerActivity = this

    override fun getLayoutId(): Int = R.layout.activity_safe_driving_primer

    override fun getToolbar(): Toolbar? = null

    override fun getAppBarLayout(): AppBarLayout? = null

    /**
     * The click handlers read this field, so injection must happen before the first tap; a
     * lateinit field read while unset throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: SafeDrivingPrimerPresenter

    @Inject
    internal lateinit var displayUtils: DisplayUtils

    override fun onInitializeViews() {
        super.onInitializeViews()

        with(dataAndBatteryDisclaimerBottom) {
            // The string is parsed as HTML, and LinkMovementMethod makes any links in it tappable.
            text = Html.fromHtml(getString(R.string.trips_resource_warning_bottom))
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Only devices reported as tablets and not as phones get the gallery's top margin set to 4
        // dp, converted to pixels.
        if (DeviceUtils.isTablet(this) && !DeviceUtils.isPhone(this)) {
            with (valuePropGallery.layoutParams as ViewGroup.MarginLayoutParams) {
                topMargin = displayUtils.dpToPx(4, this@SafeDrivingPrimerActivity)
            }
        }
        initializeClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    fun initializeClickListeners() {
        // throttleFirst passes the first click and drops any others in the next 300 ms, so a
        // double tap calls the presenter once.
        imInButton.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribeBy(onNext = { presenter.onImInTapped() })
            .addTo(compositeDisposable)

        notInterestedButton.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribeBy(onNext = { presenter.onNotInterestedTapped() })
            .addTo(compositeDisposable)
    }

    /**
     * Calling finish removes the primer from the back stack, so pressing Back on the next screen
     * does not return here.
     */
    override fun openOptedIn() {
        startActivity(SafeDrivingOptedInActivity.createIntent(this))
        finish()
    }

    override fun openOptedOut() {
        startActivity(SafeDrivingOptedOutActivity.createIntent(this))
        finish()
    }

    override fun startGallevo() {
        BatteryStateHandler.start()
    }

    override fun stopGallevo() {
        BatteryStateHandler.stop()
    }

    override fun showErrorToast() {
        ToastHelper.showToast(this, R.string.errorMessage_generic, 1)
    }

    override fun showLoading() {
        // showLoading and showContent each show one of these two views and hide the other.
        ViewUtils.hide(contentContainer)
        ViewUtils.show(loadingIndicator)
    }

    override fun showContent() {
        ViewUtils.show(contentContainer)
        ViewUtils.hide(loadingIndicator)
    }
}
