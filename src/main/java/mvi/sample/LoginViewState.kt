package mvi.sample

import app.events.ModelState
import com.caltano.platform.framework.mvi.CommonState

/**
 * The sample login's model state (`SampleViewModel`): the email and password as typed, the error to
 * show (null: none) and whether a login is running.
 */
data class LoginViewState(
    override val commonState: CommonState = CommonState(),
    val email: String = "",
    val password: String = "",
    val error: LoginError? = null,
    val isLoading: Boolean = false,
) : ModelState<LoginViewState> {
    override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)
}
