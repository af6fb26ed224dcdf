/*
 * Runs the coupon details screen for the coupon named by couponId in the screen arguments. A load
 * delegate fetches the details, and its results are folded into CouponDetailsModelState by
 * reducers. Taps on the main button become claim, activation, rebate clip, scan, login or
 * phone-number steps. Each repository action goes through launchCouponAction, which sets the
 * coupon to CLAIMING on services.scope and then passes the Either result to a success or error
 * callback. Success paths mostly call refreshCoupon so the delegate reloads the details. Errors
 * map by type to UNCLAIMED, CLAIM_ERROR, a snackbar, a common error or a clubcard link flow.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import arrow.core.Either
import com.caltano.platform.domain.loyalty.common.ActivationError
import com.caltano.platform.framework.errors.Error
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.loyalty.coupons.model.UICouponState
import coupondetails.CouponDetailsModelState
import kotlinx.coroutines.launch

/**
 * The initial state passes no couponDetails. UICouponDetailsState.isLoading therefore stays true
 * until a load handler stores the details.
 */
@OptIn(NavigationExit::class)
internal class DefaultCouponDetailsViewModel(
  private val screenArguments: CouponDetailsArguments,
  services: CouponDetailsServices,
  photoManager: PhotoManager
) : StateReducerViewModel<CouponDetailsModelState, CouponDetailsModelState.UICouponDetailsState>(
  initialState = CouponDetailsModelState(
    screenConfig = UIDefaultScreenConfig,
    commonState = DataLoadState(),
    screenArguments = screenArguments
  ),
  services = services,
  photoManager = photoManager
) {

  override val screenConfigKey = ScreenConfigKey.CouponDetails

  init {
    // When a coupon or account refresh trigger fires, the screen goes to Loading first. The
    // initial load marks it Loaded; a refresh swaps the details and marks it Loaded again.
    loadStateDelegate
      .bind(
        services = services,
        refreshTriggerFeatures = persistentSetOf(
          CouponRefreshTriggerFeatures.REFRESH_COUPONS,
          CouponRefreshTriggerFeatures.REFRESH_CURRENT_ACCOUNT
        ),
        systemStateChangedReducer = { it.copy(commonState = it.commonState.copy(loadState = LoadState.Loading)) },
        loadAction = {
          services.loyaltyRepository.getCouponDetails(couponId = screenArguments.couponId)
        },
        loadActionResultHandler = ::loadedStateReducer,
        loadActionDataHandler = ::refreshLoadedStateReducer
      )
  }

  /**
   * Result handler for the first load. It marks the screen Loaded and stores the fetched details,
   * replacing any held before.
   */
  private fun loadedStateReducer(
    state: CouponDetailsModelState,
    couponDetails: CouponDetails
  ): CouponDetailsModelState = state.copy(
    commonState = state.commonState.copy(loadState = LoadState.Loaded),
    couponDetails = couponDetails
  )

  /**
   * Data handler for refreshes. It builds exactly the same state as loadedStateReducer, so a
   * refresh overwrites the details and clears the Loading status that systemStateChangedReducer
   * set.
   */
  private fun refreshLoadedStateReducer(
    state: CouponDetailsModelState,
    couponDetails: CouponDetails
  ): CouponDetailsModelState = state.copy(
    commonState = state.commonState.copy(loadState = LoadState.Loaded),
    couponDetails = couponDetails
  )

  // region External Inputs
  fun onRefreshTriggered() {
    // Reloads through the same loadAction bound in init.
    loadStateDelegate.refreshData()
  }

  /**
   * Clears the screen-level error field, which is separate from commonState.error cleared by
   * clearError.
   */
  fun onErrorDismissed() = updateState(reducer = { it.copy(error = null) })
  // endregion

  // region Coupon Interaction
  private fun onCtaButtonClick() {
    // The checks run top to bottom and the first match wins. Pre-login users get text, an inactive
    // clubcard clears the cta, missing details do nothing, and then come rebates, marketplace
    // coupons and finally the coupon state. For example, a rebate with requireClipToScan false
    // goes straight to scan with no repository call.
    withState { state ->
      when {
        state.isPreLoginUsageType() -> {
          updateState(reducer = { it.copy(notLoggedInText = Strings.coupon_details_not_logged_in_description) })
        }

        // Reads the clubcard flag's value once, at the moment of the click.
        services.clubcardStatusDelegate.isClubcardActive.value.not() -> {
          updateState(reducer = { it.copy(cta = null) })
        }

        // After this branch, later branches can read couponDetails without a null check.
        state.couponDetails == null -> Unit

        state.couponDetails.isRebate -> {
          // A clipped rebate reaches scan only after the clip succeeds. Without clipping, scan
          // opens at once.
          if (state.couponDetails.requireClipToScan) {
            clipRebateAndScan(couponId = state.couponId)
          } else onScanButtonClick()
        }

        // On success the coupon is refreshed. On error it goes through handleActivationError, the
        // same as a rebate clip.
        state.couponDetails.isRewardedThroughMarketplace -> {
          launchCouponAction(
            action = { loyaltyRepository.activateRebateWithMarketplace(state.couponId) },
            onSuccess = { refreshCoupon() },
            onError = { error -> handleActivationError(error) }
          )
        }

        else -> when (state.couponState()) {
          BuyOnline -> launchExternalLink(link = state.couponDetails?.actionUrl)
          else -> {
            when {
              // Being logged out takes precedence over a locked coupon and over the coupon state.
              state.isLoggedOutUsageType() -> onLoginClicked()
              state.couponDetails?.isLocked == true -> onClubcardRequired()
              else -> when (state.couponState()) {
                Claimed, Redeemed -> onScanButtonClick()
                Unclaimed -> when {
                  state.couponDetails?.hasPhoneNumberRequirement == true -> {
                    // Claims right away if a phone number is stored or already verified. Otherwise
                    // it opens phone collection, and the claim resumes from onPhoneNumberEntered.
                    if (state.phoneNumber.isNotNullOrBlank() || state.phoneNumberVerified) {
                      withState { state ->
                        claimPunchCardWithPhoneNumber(couponId = state.couponId, phoneNumber = state.phoneNumber)
                      }
                    } else onCollectPhoneNumber()
                  }

                  else -> handleCtaButtonClick(state)
                }
                // These states have no tap action.
                Expired, UsageLimitReached, LoginRequired -> Unit
                // Resets the coupon to UNCLAIMED so the next tap takes the Unclaimed branch and
                // tries the claim again.
                ClaimError -> updateCouponState(newCouponState = UICouponState.UNCLAIMED)
                BuyOnline -> launchExternalLink(link = state.couponDetails?.actionUrl)
              }
            }
          }
        }
      }
    }
  }

  /**
   * Punch cards are activated and other coupons are claimed; both use screenArguments.couponId.
   * Success shows a toast and refreshes. Punch card errors go through handleActivationError, while
   * claim errors are treated as Error.
   */
  private fun handleCtaButtonClick(state: CouponDetailsModelState) {
    launchCouponAction(
      action = {
        if (state.isPunchCard) {
          loyaltyRepository.activateCoupon(couponId = screenArguments.couponId)
        } else {
          claimCoupon(couponId = screenArguments.couponId)
        }
      },
      onSuccess = {
        val message = services.resources.get(Strings.coupon_details_clip_success_title)
        showToast(title = message)
        refreshCoupon()
      },
      onError = { error ->
        if (state.isPunchCard) {
          handleActivationError(error as ActivationError)
        } else {
          error as Error
          // Unavailable keeps the screen Loaded, sets the common error and showError, and puts the
          // coupon back to UNCLAIMED for a retry. Any other claim error leaves the coupon in
          // CLAIM_ERROR.
          if (error is Error.Unavailable) {
            updateState(reducer = {
              it.copy(
                commonState = it.commonState.copy(loadState = LoadState.Loaded, error = error),
                showError = true
              )
            })
            updateCouponState(UICouponState.UNCLAIMED)
          } else updateCouponState(UICouponState.CLAIM_ERROR)
        }
      }
    )
  }

  private fun onSignUpDialogActionClicked() = updateState { it.copy(signUpDialogShowing = false) }

  private fun onSignInDialogActionClicked() = updateState { it.copy(signInDialogShowing = false) }

  private fun onLoginDialogDismissed() = updateState(reducer = { it.clear() })

  private fun onLoginClicked() = updateState(reducer = DisplaySignInScreenReducer)

  /**
   * Logged-out users are sent to sign-up first. Logged-in users go straight to phone collection.
   */
  fun onAddYourPhoneNumberClicked() = when {
    services.accountRepository.isLoggedOut -> updateState(reducer = DisplaySignUpScreenReducer)
    else -> onCollectPhoneNumber()
  }

  private fun onCollectPhoneNumber() = updateState(reducer = CollectPhoneNumberReducer)

  private fun onClubcardRequired() = updateState(reducer = ShowClubcardDialogReducer)

  private fun onPhoneNumberDialogDismissed() = updateState(reducer = { it.clear() })

  fun onPhoneNumberEntered() {
    // The loading flag is reset in the completedAction of whichever action runs.
    updateState { it.copy(isLoading = true) }
    withState { state ->
      when (state.isPreLoginUsageType()) {
        // Pre-login users claim the punch card directly with the phone number in state.
        true -> claimPunchCardWithPhoneNumber(couponId = state.couponId, phoneNumber = state.phoneNumber)
        // No onSuccess or onError is given, so the result only acts through
        // updateOrUpsertPhoneNumber's mapRight. completedAction runs after either outcome: it
        // resets the coupon to UNCLAIMED, so the user taps again to claim.
        false -> launchCouponAction(
          action = { updateOrUpsertPhoneNumber(phoneNumber = state.selectedPhoneNumber) },
          completedAction = {
            updateCouponState(newCouponState = UICouponState.UNCLAIMED)
            updateState { it.copy(isLoading = false) }
          }
        )
      }
    }
  }

  private fun onScanButtonClick() {
    // Scanning is shown only as this flag in state.
    updateState(reducer = { it.copy(browseCategoriesClicked = true) })
  }

  private fun onClipSuccess() {
    val message = services.resources.get(Strings.coupon_details_clip_success_title)
    // Clip success uses a snackbar, while claims use showToast.
    showSuccessSnackBar(message = message)
  }
  // endregion

  // region Internal UI Support
  internal fun launchExternalLink(link: String?) {
    // A null or blank link is ignored.
    if (link.isNotNullOrBlank()) {
      with(services) {
        browserNavigator.launch(url = link, externalLink = true)
      }
    }
  }

  /**
   * quantity("5") returns " / 5".
   */
  private fun quantity(quantity: String): String = " / $quantity"

  internal fun onCheckMyCouponsItemClicked() {
    with(screenArguments) {
      // The source comes from the screen arguments and falls back to "CouponDetailsScreen" when
      // null.
      services.analyticsService.track(
        event = AccessMyRewardsEvent(
          source = source ?: "CouponDetailsScreen"
        )
      )
    }
  }

  private suspend fun showToast(title: String, subtitle: String? = null) {
    // Toasts are stored in the snackBar field as the Success variant.
    updateState(reducer = { it.copy(snackBar = ToastAlertViewState.Success(title, subtitle)) })
  }
  // endregion

  // region Service Actions
  internal fun clearError() = updateState(reducer = { it.copy(commonState = it.commonState.copy(error = null)) })

  /**
   * If statefulCoupon is null it stays null, and the new coupon state is dropped.
   */
  private fun updateCouponState(newCouponState: UICouponState) {
    updateState(reducer = { state ->
      state.copy(statefulCoupon = state.statefulCoupon?.copy(couponState = newCouponState))
    })
  }

  private suspend fun claimCoupon(couponId: String) = loyaltyRepository.claimCoupon(
    couponId = couponId
  )

  /**
   * Verified numbers are stored only through upsertLocalPhoneNumber, and unverified ones through
   * upsertPhoneNumber. On success, pendingBrandLandingPageId is recorded even when null. Only a
   * verified number with a non-blank id also sets navigateToLandingPageId. The outcome is returned
   * as received, because mapRight's result is discarded.
   */
  private suspend fun updateOrUpsertPhoneNumber(phoneNumber: PhoneNumber): DataOperationOutcome<Unit> {
    val isVerified = phoneNumber.verified
    val operationOutcome = when {
      isVerified -> updateLocalPhoneNumber(phoneNumber)
      else -> accountRepository.upsertPhoneNumber(phoneNumber = phoneNumber)
    }

    operationOutcome
      .mapRight { _ ->
        updateState(reducer = { it.copy(pendingBrandLandingPageId = phoneNumber.brandLandingPageId) })
        if (isVerified && phoneNumber.brandLandingPageId.isNotNullOrBlank()) {
          updateState(reducer = { it.copy(navigateToLandingPageId = phoneNumber.brandLandingPageId) })
        }
      }

    return operationOutcome
  }

  /**
   * After a successful clip the steps run in order: refresh, snackbar, then the scan flag.
   */
  private fun clipRebateAndScan(couponId: String) {
    launchCouponAction(
      action = { loyaltyRepository.clipRebate(rebateId = couponId) },
      onSuccess = {
        refreshCoupon()
        onClipSuccess()
        onScanButtonClick()
      },
      onError = { error -> handleActivationError(error) }
    )
  }

  private fun handleActivationError(error: ActivationError) {
    when (error) {
      is Error.PreconditionFulfillment -> {
        updateCouponState(UICouponState.UNCLAIMED)
        when (error.source) {
          ErrorSource.ClubcardRequired -> {
            updateState(
              reducer = { it.copy(

                clubcardLinkFlow = when (error.errorAction) {
                  ErrorAction.ShowPopUpLink -> ClubcardLinkFlow.PopupLink(
                    linkCode = error.errorActionDescription,
                    digitalBarCodeFormat = error.errorActionDigitalBarcodeFormat
                  )

                  ErrorAction.ShowWebViewWithUrlEnforcedClubcard -> ClubcardLinkFlow.UrlEnforcedLink(url = error.errorActionDescription)
                  ErrorAction.None -> null
                  else -> ClubcardLinkFlow.StandardLink(
                    url = clubcardUrl(),
                    title = services.resources.get(Strings.clubcard_required_title)
                  )
                }
              )
              }
            )
          }

          else -> Unit
        }
      }
      is Error.Validation -> updateState(reducer = { it.copy(snackBar = ToastAlertViewState.Error(title = error.title, subtitle = error.message)) })
      is Error.Unavailable -> {
        // Sets the common error without showError, unlike the Unavailable path in
        // handleCtaButtonClick.
        updateState(reducer = { it.copy(commonState = it.commonState.copy(error = error)) })
        updateCouponState(UICouponState.UNCLAIMED)
      }
      else -> updateCouponState(UICouponState.CLAIM_ERROR)
    }
  }
  // endregion

  // region Private Service Actions
  private suspend fun updateLocalPhoneNumber(phoneNumber: PhoneNumber) = accountRepository.upsertLocalPhoneNumber(phoneNumber)

  // Marks the coupon as claiming, runs the action and hands its result to the matching callback
  private fun <E : Any> launchCouponAction(
    action: suspend () -> Either<E, Unit>,
    onSuccess: suspend (Unit) -> Unit = {},
    onError: suspend (E) -> Unit = {},
    completedAction: () -> Unit = {}
  ) {
    services.scope
      .launch {
        // CLAIMING is set before the action runs. completedAction then runs after whichever
        // callback handled the result.
        updateCouponState(newCouponState = UICouponState.CLAIMING)
        action().fold(
          ifLeft = { error -> onError(error) },
          ifRight = { result -> onSuccess(result) }
        )
        completedAction()
      }
  }

  /**
   * Same reload as onRefreshTriggered, callable from inside coroutines.
   */
  private suspend fun refreshCoupon() = loadStateDelegate.refreshData()

  private fun claimPunchCardWithPhoneNumber(
    couponId: String,
    phoneNumber: String
  ) {
    // No onSuccess is given. completedAction clears the isLoading flag that onPhoneNumberEntered
    // set. For ClubcardRequired this path sets showClubcardLinkDialog instead of the
    // clubcardLinkFlow that handleActivationError chooses.
    launchCouponAction(
      action = { claimPunchCardCoupon(couponId = couponId, phoneNumber = phoneNumber) },
      completedAction = { updateState { state -> state.copy(isLoading = false) } },
      onError = {
        when (it) {
          is Error.Validation -> updateState(reducer = { state -> state.copy(snackBar = ToastAlertViewState.Error(title = it.title, subtitle = it.message)) })
          is Error.PreconditionFulfillment -> {
            updateCouponState(UICouponState.UNCLAIMED)
            when (it.source) {
              ErrorSource.ClubcardRequired -> updateState(reducer = { state -> state.copy(showClubcardLinkDialog = true) })
              else -> Unit
            }
          }
          is Error.Unavailable -> {
            updateState(reducer = { state -> state.copy(commonState = state.commonState.copy(error = it)) })
            updateCouponState(UICouponState.UNCLAIMED)
          }
          else -> updateCouponState(UICouponState.CLAIM_ERROR)
        }
      }

    )
  }

  /**
   * Wraps the raw string in PhoneNumber before calling the repository.
   */
  private suspend fun claimPunchCardCoupon(
    couponId: String,
    phoneNumber: String
  ) = loyaltyRepository.claimPunchCardCoupon(
    couponId = couponId,
    phoneNumber = PhoneNumber(phoneNumber = phoneNumber)
  )
  // endregion

  // region Private Result Handlers
  private fun clubcardUrl() = with(services) { config.clubcardUrl(source = Origin) }
  // endregion

  internal data class UICouponDetailsState(
    val model: CouponDetailsModelState
  ) : UIState {
    /**
     * True if the data is not loaded or the details are null, so a loaded state without details
     * still counts as loading.
     */
    val isLoading = model.dataIsNotLoaded.or(other = model.couponDetails == null)

    /**
     * Looks only at commonState.error, not at the screen-level error field.
     */
    val hasFailure = model.commonState.error != null
  }
}
