/*
 * Backs a phone-number tile: it loads the saved profile number and whether the session is
 * anonymous, shows a summary alert for that number, and runs an add/edit dialog whose submission
 * updates the number. Loaded data enters the model state through updateState. View events come
 * back as intents to handleIntent. createViewState rebuilds the whole view state from the model
 * state alone. The dialog fields currentPhoneNumber, showDialog and invalidPhoneNumber are set
 * together when the dialog opens and cleared together when it is dismissed or an update succeeds,
 * and onAttached stores the context that picks the empty-number wording.
 */
package app.phonekey

import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.loyalty.common.ShownDialog
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileArguments
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileContext
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileExternalEvent
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileViewState
import app.events.ViewModelDependencies
import app.phone.PhoneNumberFormatter
import phone.FeatureFlags
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import outcome.Outcome
import app.resources.StringProvider

/**
 * phoneInteractor supplies both getPhoneNumber and updatePhoneNumber, and sessionInteractor is
 * read only to decide whether the user is anonymous.
 */
internal class DefaultPhoneKeyTileViewModel(
    private val phoneInteractor: FeatureFlags,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val phoneNumberFormatter: PhoneNumberFormatter,
) : BaseSwiftlyMviModel<PhoneKeyTileModelState, PhoneKeyTileArguments, PhoneKeyTileEvent, PhoneKeyTileViewState, PhoneKeyTileExternalEvent>(
    singleThreadDispatcher = singleThreadDispatcher,
    modelStateFactory = PhoneKeyTileViewStateFactory,
    viewModelDependencies = viewModelDependencies,
),
    PhoneKeyTileViewModel {

    /**
     * Both lookups run concurrently through zipOutcomesPair. The anonymous check is always wrapped
     * in a Success, so only a failing getPhoneNumber can fail the load, and then the state is left
     * unchanged. The initial flag is not read.
     */
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> =
        zipOutcomesPair(
            { phoneInteractor.getPhoneNumber() },
            {
                // Only AuthStateAnonymous counts as anonymous, and every other session state is
                // treated as signed in.
                Outcome.Success<Boolean>(sessionInteractor.getState() is AuthState.AuthStateAnonymous)
            },
        ).doOnSuccess { (phone, isAnonymous) ->
            updateState { it.copy(onProfilePhoneNumber = phone, isAnonymousUser = isAnonymous) }
        }

    override suspend fun handleIntent(currentState: PhoneKeyTileModelState, event: PhoneKeyTileEvent) {
        when (event) {
            PhoneKeyTileEvent.OnRefresh -> reloadData()
            // Pre-filling the input with the profile number also picks the dialog title: a saved
            // number gives the edit title, and null gives the add title.
            PhoneKeyTileEvent.OnUpdatePhoneNumberPressed -> updateState {
                it.copy(
                    currentPhoneNumber = currentState.onProfilePhoneNumber,
                    showDialog = ShownDialog.Phone,
                )
            }
            // Clearing the input and the error flag means the next opening starts from the profile
            // number rather than from previously rejected text.
            PhoneKeyTileEvent.OnDialogDismissed -> updateState {
                it.copy(
                    currentPhoneNumber = null,
                    showDialog = null,
                    invalidPhoneNumber = false,
                )
            }
            is PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed -> handlePhoneNumberUpdated(event.phoneNumber)
        }
    }

    /**
     * These are handed to the view as callbacks and go through sendIntent, so every state change
     * still passes through handleIntent.
     */
    private fun onClickPhoneNumberInfo(): Unit = sendIntent(PhoneKeyTileEvent.OnUpdatePhoneNumberPressed)

    private fun onDismissDialog(): Unit = sendIntent(PhoneKeyTileEvent.OnDialogDismissed)

    /**
     * showSuccessAlert is true when either success flag is set, while successAlertViewState is
     * built only for the phone-update flag.
     */
    override fun createViewState(currentState: PhoneKeyTileModelState): PhoneKeyTileViewState =
        PhoneKeyTileViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(this, currentState, viewModelDependencies.stringProvider),
            showPhoneNumberDialog = currentState.showDialog == ShownDialog.Phone,
            phoneNumberInfoViewState = buildInContentAlert(
                currentState = currentState,
                stringProvider = viewModelDependencies.stringProvider,
                phoneNumberFormatter = phoneNumberFormatter,
            ),
            phoneNumberInfoOnClick = ::onClickPhoneNumberInfo,
            dialogViewState = buildPhoneDialog(
                currentState = currentState,
                stringProvider = viewModelDependencies.stringProvider,
                onDismiss = ::onDismissDialog,
            ),
            showSuccessAlert = currentState.showPhoneUpdateSuccess || currentState.showChallengeActivationSuccess,
            successAlertViewState = if (currentState.showPhoneUpdateSuccess) {
                buildPhoneUpdatedAlert(viewModelDependencies.stringProvider)
            } else null,
        )

    private fun buildPhoneUpdatedAlert(stringProvider: StringProvider): SwiftlyAlertViewState =
        ToastAlertViewState.Success(
            title = stringProvider.getString(Strings.challenge_phone_number_updated_success_title),
        )


    /**
     * The cases are checked in order. An anonymous user gets no alert even if a number was loaded,
     * a saved number is shown formatted with a subtitle, and a missing number gets a
     * context-specific title with no subtitle.
     */
    private fun buildInContentAlert(
        currentState: PhoneKeyTileModelState,
        stringProvider: StringProvider,
        phoneNumberFormatter: PhoneNumberFormatter,
    ): InContentAlertViewState? {
        if (currentState.isAnonymousUser) {
            return null
        } else if (currentState.onProfilePhoneNumber != null) {
            return InContentAlertViewState.NeutralState(
                title = phoneNumberFormatter.format(currentState.onProfilePhoneNumber),
                icon = SemanticIcon.Check,
                subtitle = stringProvider.getString(Strings.challenge_details_existing_phone_subtitle),
            )
        } else {
            // This when covers every context, so a new context value needs its own title here.
            val title = when (currentState.context) {
                PhoneKeyTileContext.Challenge -> stringProvider.getString(Strings.challenge_details_no_existing_phone_title)
                PhoneKeyTileContext.Deal -> stringProvider.getString(Strings.deals_details_no_existing_phone_title)
                PhoneKeyTileContext.Coupon -> stringProvider.getString(Strings.coupon_details_no_existing_phone_title)
            }
            return InContentAlertViewState.NeutralState(
                title = title,
                icon = SemanticIcon.Check,
            )
        }
    }

    private fun buildPhoneDialog(
        currentState: PhoneKeyTileModelState,
        stringProvider: StringProvider,
        onDismiss: () -> Unit,
    ): SwiftlyDialogViewState {
        // A non-null input gives the edit title; otherwise the null falls through the elvis to the
        // add title. For example, after a rejected update the input still holds the typed text, so
        // the edit title shows even if the profile has no number.
        val title = if (currentState.currentPhoneNumber != null) {
            stringProvider.getString(Strings.challenge_activation_edit_phone_dialog_title)
        } else {
            null
        } ?: stringProvider.getString(Strings.challenge_activation_add_phone_dialog_title)
        val cta = stringProvider.getString(Strings.challenge_activation_phone_dialog_cta)
        // The error state shows the error message in place of the input label. A null input is
        // shown as an empty field in both branches.
        val state = if (currentState.invalidPhoneNumber) {
            SwiftlyTextInputViewState.Error(
                value = currentState.currentPhoneNumber ?: "",
                errorMessage = stringProvider.getString(Strings.challenge_phone_invalid_number_error),
            )
        } else {
            SwiftlyTextInputViewState.Default(
                value = currentState.currentPhoneNumber ?: "",
                label = stringProvider.getString(Strings.challenge_activation_phone_dialog_input_label),
            )
        }
        return SwiftlyDialogViewState.ModalWithTextInput(
            title = title,
            message = null,
            onCloseClicked = onDismiss,
            confirmationButton = cta,
            inputState = state,
        )
    }

    /**
     * Both suppliers start in parallel inside coroutineScope, so the call returns only after both
     * finish, and an exception in one cancels the other. If both succeed, combine merges their
     * data. Otherwise the first failure is returned before the second, and the !! relies on any
     * non-Success result being a Failure.
     */
    private suspend fun <T1, T2, R, E> zipOutcomes(
        first: suspend () -> Outcome<T1, E>,
        second: suspend () -> Outcome<T2, E>,
        combine: (T1, T2) -> R,
    ): Outcome<R, E> = coroutineScope {
        val firstDeferred = async { first() }
        val secondDeferred = async { second() }

        val firstResult = firstDeferred.await()
        val secondResult = secondDeferred.await()

        if (firstResult is Outcome.Success && secondResult is Outcome.Success) {
            Outcome.Success<R>(combine(firstResult.dataValue, secondResult.dataValue))
        } else {
            // @formatter:off
            @Suppress("UNCHECKED_CAST")
            (firstResult           as? Outcome.Failure<E>)  ?:
            (secondResult          as? Outcome.Failure<E>)!!
            // @formatter:on
        }
    }

    /**
     * Pairs the two success values unchanged, and the caller destructures them.
     */
    private suspend fun <T1, T2, E> zipOutcomesPair(
        first: suspend () -> Outcome<T1, E>,
        second: suspend () -> Outcome<T2, E>,
    ): Outcome<Pair<T1, T2>, E> = zipOutcomes(first, second) { t1, t2 -> Pair(t1, t2) }

    /**
     * The submitted text is compared as an exact string with the profile number. An equal value
     * just closes the dialog without calling updatePhoneNumber, while any difference, even
     * formatting, triggers an update.
     */
    private suspend fun handlePhoneNumberUpdated(phoneNumber: String) {
        if (currentModelState().onProfilePhoneNumber == phoneNumber) {
            updateState {
                it.copy(
                    currentPhoneNumber = null,
                    showDialog = null,
                    invalidPhoneNumber = false,
                )
            }
        } else {
            // On success, the returned number, not the typed one, becomes the profile number, the
            // dialog closes and the success toast flag is set.
            phoneInteractor.updatePhoneNumber(phoneNumber)
                .doOnSuccess { updatedPhoneNumber ->
                    updateState {
                        it.copy(
                            currentPhoneNumber = null,
                            onProfilePhoneNumber = updatedPhoneNumber,
                            showDialog = null,
                            invalidPhoneNumber = false,
                            showPhoneUpdateSuccess = true,
                        )
                    }
                    // Hide the success toast again after three seconds
                    launch {
                        // Each success launches its own timer and none is cancelled, so the flag
                        // is cleared 3000 ms after whichever success came first.
                        delay(3_000)
                        updateState { it.copy(showPhoneUpdateSuccess = false) }
                    }
                }
                .doOnError {
                    // On failure, showDialog is left as it is, so the dialog stays open with the
                    // typed text, and invalidPhoneNumber switches buildPhoneDialog to its error
                    // input.
                    updateState {
                        it.copy(
                            currentPhoneNumber = phoneNumber,
                            invalidPhoneNumber = true,

                            )
                    }
                }
        }
    }

    /**
     * The base class handles the arguments first. The stored context is then read only by
     * buildInContentAlert when there is no saved number.
     */
    override fun onAttached(args: PhoneKeyTileArguments) {
        super.onAttached(args)
        updateState {
            it.copy(context = args.context)
        }
    }

    companion object
}
