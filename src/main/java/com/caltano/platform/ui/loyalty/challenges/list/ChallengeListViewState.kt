/*
 * Holds the serializable screen state for the challenge list: a top bar, four challenge lists and
 * two optional overlays, a phone-input dialog and a success alert, each paired with its own show
 * flag.
 */
package com.caltano.platform.ui.loyalty.challenges.list

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import kotlinx.serialization.Serializable

/**
 * Because the class is serializable, every nested view state type must also be serializable for
 * this to compile.
 */
@Serializable
public class ChallengeListViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    val topBarViewState: SwiftlyTopBarViewState,
    val availableChallengesVerticalListViewState: SwiftlyVerticalListViewState,
    val activatedChallengesVerticalListViewState: SwiftlyVerticalListViewState,
    val allChallengesVerticalListViewState: SwiftlyVerticalListViewState,
    val availableChallengesHorizontalListViewState: SwiftlyHorizontalListViewState,
    val showPhoneRequiredDialog: Boolean = false,
    val phoneInputDialogViewState: SwiftlyDialogViewState? = null,
    val showSuccessAlert: Boolean = false,
    val successAlertViewState: SwiftlyAlertViewState? = null,
) : CommonViewStateHolder<ChallengeListViewState>
