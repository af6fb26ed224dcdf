/*
 * Drives a login screen. User events reach handleIntent, which edits LoginViewState through
 * updateState, and createViewState maps each state to the LoginUiState the screen renders.
 * onAttached seeds the fields from SampleArgs. A valid submit launches attemptLogin, which marks
 * loading, calls the interactor, and either stores the returned error or emits a success effect.
 */
package mvi.sample

import app.events.ViewModelDependencies
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher

class SampleViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    val sampleInteractor: SampleInteractor
) : BaseSwiftlyMviModel<LoginViewState, SampleArgs, LoginEvent, LoginUiState, LoginEffect>(
    singleThreadDispatcher, LoginDispatcherHolder.INITIAL_STATE, viewModelDependencies
), SampleViewModelContract {

    /**
     * Editing either field clears any shown error. Login checks the email before the password, so
     * when both are too short the screen reports InvalidEmail.
     */
    override suspend fun handleIntent(state: LoginViewState, event: LoginEvent) {
        when (event) {
            is LoginEvent.OnEmailUpdated -> updateState { it.copy(email = event.email, error = null) }
            is LoginEvent.OnPasswordUpdated -> updateState { it.copy(password = event.password, error = null) }
            LoginEvent.OnLoginSelected -> {
                when {
                    !isEmailValid(state.email) -> updateState { it.copy(error = LoginError.InvalidEmail) }
                    !isPasswordValid(state.password) -> updateState { it.copy(error = LoginError.ShortPassword) }
                    else -> {
                        // Ignores a repeated tap while a login is already marked as loading.
                        if (state.isLoading) return
                        attemptLogin(state.email, state.password)
                    }
                }
            }
            LoginEvent.OnErrorAcknowledged -> updateState { it.copy(error = null) }
            LoginEvent.OnBackSelected -> sendExternalEvent(LoginEffect.DidCancelLogin)
        }
    }

    override fun createViewState(currentState: LoginViewState): LoginUiState {
        val validationState = LoginFieldState.Value(currentState.email)
        val passwordState = LoginFieldState.Value(currentState.password)

        val userState = when {
            currentState.error != null -> LoginUserState.Error(currentState.error.message)
            else -> null
        }

        // Loading shows progress. Otherwise the button is enabled only when both fields pass the
        // same checks used on submit; for example, email "abcd" (4 chars) with password "abc" (3
        // chars) gives Disabled.
        val loginEnablementState = when {
            currentState.isLoading -> SampleState.Progress
            !currentState.isLoading && isEmailValid(currentState.email) && isPasswordValid(currentState.password) -> SampleState.Enabled
            else -> SampleState.Disabled
        }

        val commonState = CommonViewStateFactory.createCommonViewState(
            viewModel = this,
            modelState = currentState,
            stringProvider = viewModelDependencies.stringProvider
        )

        return LoginUiState(
            validationField = validationState,
            passwordField = passwordState,
            userState = userState,
            actionState = loginEnablementState,
            commonState = commonState
        )
    }

    private fun attemptLogin(email: String, password: String) = launch {
        updateState { it.copy(isLoading = true) }
        // A failure stores the interactor's error for display. A success emits DidLoginSucceed
        // with the entered email rather than any returned user data.
        when (val result = sampleInteractor.login(email, password)) {
            is Outcome.Failure -> updateState { it.copy(error = result.error, isLoading = false) }
            is Outcome.Success -> sendExternalEvent(LoginEffect.DidLoginSucceed(email))
        }
        // Runs after either branch, so loading also ends after a success.
        updateState { it.copy(isLoading = false) }
    }

    override fun onAttached(args: SampleArgs) {
        updateState {
            it.copy(
                email = args.startEmail.orEmpty(),
                password = args.startPassword.orEmpty()
            )
        }
    }

    /**
     * Both checks require more than three characters, so a length of 4 passes and a length of 3
     * fails.
     */
    companion object CredentialValidator {
        fun isEmailValid(email: String): Boolean {
            return email.length > 3
        }

        fun isPasswordValid(password: String): Boolean {
            return password.length > 3
        }
    }

}
