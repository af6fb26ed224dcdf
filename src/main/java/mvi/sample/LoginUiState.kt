package mvi.sample

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState

/** The sample login's view state: both fields, the error shown (null: none), the button's state and the common part. */
data class LoginUiState internal constructor(
    val validationField: LoginFieldState,
    val passwordField: LoginFieldState,
    val userState: LoginUserState?,
    internal val actionState: SampleState,
    val commonState: CommonViewState,
) : CommonViewStateHolder<LoginUiState> {
    override val commonViewState: CommonViewState get() = commonState
}
