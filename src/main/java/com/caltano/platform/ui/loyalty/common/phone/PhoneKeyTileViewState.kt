/*
 * Immutable, serializable view state that combines common screen state with an optional info alert
 * and its click callback, an optional dialog, and an optional success alert, plus two flags for
 * showing the dialog and the success alert.
 */
package com.caltano.platform.ui.loyalty.common.phone

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
public class PhoneKeyTileViewState(
    public override val commonViewState: CommonViewState = CommonViewState(),
    public override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    public val phoneNumberInfoViewState: InContentAlertViewState? = null,
    @Contextual public val phoneNumberInfoOnClick: () -> Unit = {},
    public val dialogViewState: SwiftlyDialogViewState? = null,
    public val showPhoneNumberDialog: Boolean = false,
    public val showSuccessAlert: Boolean = false,
    public val successAlertViewState: SwiftlyAlertViewState? = null
) : CommonViewStateHolder<PhoneKeyTileViewState>
