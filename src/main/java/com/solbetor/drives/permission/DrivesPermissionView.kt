/*
 * A ConstraintLayout acting as the passive view for DrivesPermissionPresenter, showing the state
 * of three permissions: motion, battery optimization and location. Clicks on its widgets are
 * forwarded to the presenter, and the presenter pushes a DrivesPermissionViewState back through
 * render, which decides what each group shows. bindPresenter must be called first; until then
 * every click and public call is silently dropped.
 */
package com.solbetor.drives.permission

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.utils.PermissionManager
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.trips.home.view.BatteryRationale
import com.solbetor.mobile.trips.home.view.BatteryRequest
import com.solbetor.mobile.trips.home.view.BatterySettings
import com.solbetor.mobile.trips.home.view.LocationRationale
import com.solbetor.mobile.trips.home.view.LocationRequest
import com.solbetor.mobile.trips.home.view.LocationSettings
import com.solbetor.mobile.trips.home.view.MotionDenied
import com.solbetor.mobile.trips.home.view.MotionRationale
import com.solbetor.mobile.trips.home.view.MotionRequest
import com.solbetor.mobile.trips.home.view.MotionSettings
import com.solbetor.ui.LayoutIds
import kotlinx.android.synthetic.main.view_drives_permission.view.*

class DrivesPermissionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DrivesPermissionPresenter.View {

    // Null until bindPresenter runs, and every forwarding call uses a safe call, so earlier input
    // does nothing; calling bindPresenter again replaces the presenter.
    private var presenter: DrivesPermissionPresenter? = null

    init {
        // Inflation must come first because the synthetic properties below look the children up
        // inside this layout, and the listeners need those views to exist.
        LayoutInflater.from(context).inflate(LayoutIds.view_drives_permission, this)

        // Both motion request controls call requestBackgroundPermission, while the denied view
        // sends the user to the motion settings instead.
        motion_first_request_button.setOnClickListener { presenter?.requestBackgroundPermission() }
        motion_third_request_view.setOnClickListener { presenter?.requestBackgroundPermission() }
        motion_denied_view.setOnClickListener { presenter?.openMotionSettings() }

        // Neither battery control requests a permission in-app; both go straight to battery
        // settings, and the location pair below likewise opens location settings.
        battery_first_request_button.setOnClickListener { presenter?.openBatterySettings() }
        battery_third_request_view.setOnClickListener { presenter?.openBatterySettings() }

        location_first_request_button.setOnClickListener { presenter?.openLocationSettings() }
        location_third_request_view.setOnClickListener { presenter?.openLocationSettings() }
    }

    // Every branch sets all four location widgets, so the result depends only on the current state
    // and not on what an earlier render left visible.
    private fun bindLocationState(viewState: DrivesPermissionViewState) {
        when (viewState.location.type) {
            LocationRequest -> {
                ViewUtils.show(location_first_request_button)
                ViewUtils.hide(location_third_request_view)
                ViewUtils.hide(text_location_single_request)
                ViewUtils.hide(text_location_second_request)
            }
            LocationSettings -> {
                ViewUtils.hide(location_first_request_button)
                ViewUtils.hide(location_third_request_view)
                ViewUtils.hide(text_location_second_request)
                ViewUtils.show(text_location_single_request)
            }
            LocationRationale -> {
                ViewUtils.hide(location_first_request_button)
                ViewUtils.show(location_third_request_view)
                ViewUtils.hide(text_location_single_request)
                ViewUtils.hide(text_location_second_request)
            }
        }

        // This runs after the when, so isDenied overrides the type. For example, LocationRationale
        // with isDenied true first shows location_third_request_view; this block then hides it and
        // leaves only text_location_second_request.
        if (viewState.location.isDenied) {
            ViewUtils.hide(text_location_single_request)
            ViewUtils.hide(location_first_request_button)
            ViewUtils.hide(location_third_request_view)
            ViewUtils.show(text_location_second_request)
        }
    }

    // Motion has a fifth widget, motion_denied_view, which is shown only for the MotionDenied type
    // and is the one clickable path to motion settings; each branch sets all five widgets.
    private fun bindMotionState(viewState: DrivesPermissionViewState) {
        when (viewState.motion.type) {
            MotionRequest -> {
                ViewUtils.show(motion_first_request_button)
                ViewUtils.hide(motion_third_request_view)
                ViewUtils.hide(text_motion_single_request)
                ViewUtils.hide(text_motion_second_request)
                ViewUtils.hide(motion_denied_view)
            }
            MotionRationale -> {
                ViewUtils.show(motion_third_request_view)
                ViewUtils.hide(motion_first_request_button)
                ViewUtils.hide(text_motion_single_request)
                ViewUtils.hide(text_motion_second_request)
                ViewUtils.hide(motion_denied_view)
            }
            MotionSettings -> {
                ViewUtils.show(text_motion_single_request)
                ViewUtils.hide(motion_first_request_button)
                ViewUtils.hide(motion_third_request_view)
                ViewUtils.hide(text_motion_second_request)
                ViewUtils.hide(motion_denied_view)
            }
            MotionDenied -> {
                ViewUtils.hide(text_motion_single_request)
                ViewUtils.hide(motion_first_request_button)
                ViewUtils.hide(motion_third_request_view)
                ViewUtils.hide(text_motion_second_request)
                ViewUtils.show(motion_denied_view)
            }
        }

        // The isDenied flag takes precedence even over the MotionDenied type. With type
        // MotionDenied and isDenied true, motion_denied_view is first shown and then hidden here,
        // so only text_motion_second_request stays visible and the settings click cannot be
        // reached.
        if (viewState.motion.isDenied) {
            ViewUtils.show(text_motion_second_request)
            ViewUtils.hide(motion_first_request_button)
            ViewUtils.hide(motion_third_request_view)
            ViewUtils.hide(text_motion_single_request)
            ViewUtils.hide(motion_denied_view)
        }
    }

    // Same pattern as location: each of the three types sets all four battery widgets, and the
    // isDenied block below overrides the result.
    private fun bindBatteryState(viewState: DrivesPermissionViewState) {
        when (viewState.battery.type) {
            BatteryRequest -> {
                ViewUtils.show(battery_first_request_button)
                ViewUtils.hide(battery_third_request_view)
                ViewUtils.hide(text_battery_single_request)
                ViewUtils.hide(text_battery_second_request)
            }
            BatteryRationale -> {
                ViewUtils.show(battery_third_request_view)
                ViewUtils.hide(battery_first_request_button)
                ViewUtils.hide(text_battery_single_request)
                ViewUtils.hide(text_battery_second_request)
            }
            BatterySettings -> {
                ViewUtils.show(text_battery_single_request)
                ViewUtils.hide(battery_first_request_button)
                ViewUtils.hide(battery_third_request_view)
                ViewUtils.hide(text_battery_second_request)
            }
        }

        if (viewState.battery.isDenied) {
            ViewUtils.hide(battery_first_request_button)
            ViewUtils.hide(battery_third_request_view)
            ViewUtils.hide(text_battery_single_request)
            ViewUtils.show(text_battery_second_request)
        }
    }

    // Builds the presenter with this view as its View, passing every callback through unchanged;
    // the trailing callbacks default to no-ops.
    @Suppress("LongParameterList")
    fun bindPresenter(
        permissionManager: PermissionManager,
        dataManagerDelegate: DataManagerDelegate,
        onBackgroundPermissionResponseTrack: (String) -> Unit,
        onMotionPermissionResponseAcceptedTrack: () -> Unit,
        onMotionPermissionResponseDeniedTrack: () -> Unit,
        onBatteryOptimizationClicked: () -> Unit,
        onBatteryOptimizationPermissionResponseTrack: (String) -> Unit,
        onLocationPermissionDenied: () -> Unit = {},
        onBatteryPermissionDenied: () -> Unit = {},
        onAllPermissionsGranted: () -> Unit = {},
        foregroundGranted: () -> Unit = {},
        showBgLocationPermissionDialog: () -> Unit = {}
    ) {
        // Arguments are positional, so their order must match the presenter's constructor; note
        // that foregroundGranted is passed before onAllPermissionsGranted here, the reverse of
        // this method's own parameter order.
        presenter = DrivesPermissionPresenter(
            permissionManager,
            dataManagerDelegate,
            this,
            onBackgroundPermissionResponseTrack,
            onMotionPermissionResponseAcceptedTrack,
            onMotionPermissionResponseDeniedTrack,
            onBatteryOptimizationClicked,
            onBatteryOptimizationPermissionResponseTrack,
            onLocationPermissionDenied,
            onBatteryPermissionDenied,
            foregroundGranted,
            onAllPermissionsGranted,
            showBgLocationPermissionDialog
        )
    }

    // This and the three methods below are public entry points for the hosting screen; each
    // delegates to the presenter and is a no-op before bindPresenter.
    fun requestBackgroundPermission() {
        presenter?.requestBackgroundPermission()
    }

    fun onRetry() {
        presenter?.onRetry()
    }

    fun onSkip() {
        presenter?.onSkip()
    }

    fun onDismiss() {
        presenter?.onDismiss()
    }

    // The three groups touch disjoint widgets, so their order here does not matter. Each group
    // sets its widgets' visibility from the state alone, which makes repeated renders safe: the
    // last state rendered wins.
    override fun render(viewState: DrivesPermissionViewState) {
        bindMotionState(viewState)
        bindBatteryState(viewState)
        bindLocationState(viewState)
    }
}
