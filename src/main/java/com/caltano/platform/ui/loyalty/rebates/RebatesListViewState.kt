/*
 * Immutable state for the rebates list screen: shared common and screen state, an optional
 * vertical and horizontal list, and paired flags and nullable view states for the phone-number
 * dialog, phone-update alert and log-in dialog.
 */
package com.caltano.platform.ui.loyalty.rebates

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import kotlinx.serialization.Serializable

/**
 * Every property type must itself be serializable; under default decoding settings, fields without
 * defaults must be present, including the nullable ones.
 */
@Serializable
data class RebatesListViewState(
    override val commonViewState: CommonViewState,
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val areRebatesDisabled: Boolean = false,
    val verticalListViewState: SwiftlyVerticalListViewState?,
    val horizontalListViewState: SwiftlyHorizontalListViewState?,
    val showPhoneNumberRequiredDialog: Boolean,
    val phoneNumberDialogViewState: SwiftlyDialogViewState?,
    val showPhoneUpdateSuccess: Boolean,
    val phoneUpdateSuccessViewState: SwiftlyAlertViewState?,
    val hideCtaButton: Boolean = false,
    val logInDialogViewState: SwiftlyDialogViewState?,
) : CommonViewStateHolder<RebatesListViewState>
