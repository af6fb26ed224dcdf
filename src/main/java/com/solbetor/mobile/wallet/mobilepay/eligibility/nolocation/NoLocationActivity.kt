/*
 * Screen asking the user to turn on location, which forwards clicks, permission results and
 * activity results to the presenter. The presenter calls back through NoLocationView to show an
 * error, ask for permission or set an OK result. Click handlers are bound through viewUnbinder in
 * onInitializeViews and released in onStop, and onStart tells the presenter the view is visible.
 */
package com.solbetor.mobile.wallet.mobilepay.eligibility.nolocation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.LocationPermissionHelper
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

class NoLocationActivity : BaseActivity(), NoLocationView {
    @Inject
    lateinit var presenter: NoLocationPresenter

    @Inject
    lateinit var analyticsDelegate: DataManagerDelegate

    /**
     * Handed to the permission helper when the presenter asks for location permission.
     */
    @Inject
    lateinit var locationManagerDelegate: LocationManager2

    override val analyticsContext: String = "Pay"

    override val screenName: String = "Enable_Location_Screen"

    override fun getLayoutId() = WalletLayouts.activityNoLocation

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null

    /**
     * Uses a long toast so the location error stays on screen longer.
     */
    override fun showLocationError() {
        ToastFactory.INSTANCE.showToast(this, WalletStrings.locationError, Toast.LENGTH_LONG)
    }

    override fun requestLocationPermission() {
        // 9035 is the request code checked again in onActivityResult
        LocationPermissionHelper.requestPermission(
            this,
            locationManagerDelegate,
            9035
        )
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, NoLocationActivity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored, and so are result codes other than OK and canceled.
        if (requestCode == 9035) {
            when (resultCode) {
                Activity.RESULT_OK -> presenter.onLocationGranted()
                Activity.RESULT_CANCELED -> presenter.onLocationDenied()
            }
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Method references route clicks straight to the presenter, and viewUnbinder owns the
        // bindings.
        ViewUtils.bindClick(
            findViewById<StyledAppCompatButton>(WalletIds.enableLocationButton),
            viewUnbinder,
            presenter::onEnableLocationClicked
        )

        ViewUtils.bindClick(
            findViewById<ImageView>(WalletIds.closeButton),
            viewUnbinder,
            presenter::onClose
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every request code is passed on, so any filtering of permission results is left to the
        // presenter.
        presenter.onPermissionsResult(requestCode, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Calling after super.onStart lets the presenter react each time the screen becomes
        // visible again.
        presenter.onViewStarted()
    }

    override fun onStop() {
        super.onStop()
        // Releases the click bindings made in onInitializeViews.
        viewUnbinder.dispose()
    }

    /**
     * Tells the caller that the screen closed in a successful state.
     */
    override fun setResultOk() {
        setResult(Activity.RESULT_OK)
    }
}
