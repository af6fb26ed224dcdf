/*
 * Holds everything the cashback email screen renders: the top bar, title, email input, save
 * button, an optional alert and an optional full-screen error. The two callbacks send user input
 * back out, so the view only reads this state and invokes its functions. Only
 * commonScreenViewState has a default, a fresh instance.
 */
package com.caltano.platform.ui.cashback.account.email

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * This is a plain class rather than a data class, so equality is reference identity. Two states
 * with identical values compare unequal, and there is no generated copy().
 */
@Serializable
public class CashbackEmailViewState(
    override val commonViewState: CommonViewState,
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    public val topBarViewState: SwiftlyTopBarViewState,
    public val contentTitle: String,
    public val textInputViewState: SwiftlyTextInputViewState,
    public val saveButtonViewState: SwiftlyButtonViewState,
    public val alertViewState: InContentAlertViewState?,
    public val fullScreenErrorViewState: SwiftlyEmptyStateViewState?,
    // Callbacks are serialized through contextual serializers supplied at runtime
    @Contextual public val onSaveButtonClicked: () -> Unit,
    @Contextual public val onEmailInputChanged: (String) -> Unit,
) : CommonViewStateHolder<CashbackEmailViewState>
