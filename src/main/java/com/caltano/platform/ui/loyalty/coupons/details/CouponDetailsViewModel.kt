/*
 * Drives the coupon details screen as a composite view model over two children, a
 * PhoneKeyTileViewModel and an AnalyticsTracker, each given its own arguments in createChildArgs.
 * Attaching copies the arguments into the model state, and createDataLoader then fetches the
 * coupon by the stored couponId and records the current sign-in status. Screen events come in
 * through sendEvent and are handled in handleIntent, which updates state, forwards an external
 * event to the host, reloads, or runs the clip flow. createViewState maps a model state to the
 * view state, and its click callbacks only send intents back into handleIntent.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import analytics.events.CouponClipAttemptEvent
import analytics.events.CouponDetailsView
import app.coupons.CouponApi
import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.phonekey.PhoneKeyTileViewModel
import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.loyalty.bralevo.BraleVoArguments
import com.caltano.platform.ui.loyalty.bralevo.BraleVoExternalEvent
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileArguments
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileContext
import com.caltano.platform.ui.loyalty.coupons.model.UICouponState
import com.caltano.platform.ui.loyalty.rebates.createSignInDialog
import composite.CompositeViewModel
import coupondetails.CouponDetailsModelState
import coupondetails.CouponDetailsModelStateFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import loyalty.AnalyticsTracker
import outcome.Outcome
import wallet.categoryButton
import wallet.clipButton
import wallet.toCouponCoreStyle
import wallet.toCouponCoreViewState
import wallet.toEmptyStateViewState
import wallet.toStatefulCoupon
import coupondetails.CouponDetailsViewModel as CouponDetailsContract

/**
 * Coupon details, the screen a coupon of the lists opens (`LoyaltyScreen.CouponDetails`), written from its callers:
 * the constructor the Koin module names (the parameters it uses), the model state, view state, events and the
 * handler's contract. A composite over the phone-number tile (`couponsMapper`) and the receipt-scan button
 * (`analyticsTracker`). The coupon comes by id (the shopper's state when signed in); its button clips it (signed
 * out: the sign-in dialog), the scan section shows for a clipped coupon when the configuration offers it.
 */
internal class CouponDetailsViewModel(
    private val couponApi: CouponApi,
    dispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val authStateMachine: AuthStateMachine<*, *, *>,
    private val couponsMapper: PhoneKeyTileViewModel,
    private val analyticsTracker: AnalyticsTracker,
) : CompositeViewModel<
        CouponDetailsModelState,
        CouponDetailsArguments,
        CouponDetailsEvent,
        CouponDetailsViewState,
        CouponDetailsExternalEvent,
        >(
    listOf(couponsMapper, analyticsTracker),
    dispatcher,
    viewModelDependencies,
    CouponDetailsModelStateFactory(
        loyaltyConfig = viewModelDependencies.appConfigurationProvider.loyaltyConfig,
        authenticated = authStateMachine.getState() is AuthState.AuthStateAuthenticated<*>,
    ),
), CouponDetailsContract {

    /**
     * Reported as true to mark that this screen wants its data loaded when it starts;
     * createDataLoader does the load.
     */
    override val isInitialLoadRequested: Boolean = true

    /**
     * Returns the same instance that sits in the composite's child list, so callers reach the
     * child that receives PhoneKeyTileArguments.
     */
    override fun phoneKeyStore(): PhoneKeyTileViewModel = couponsMapper

    /**
     * Hands out the analyticsTracker child, which receives BraleVoArguments and whose events
     * onChildEvent translates.
     */
    override fun braleVoStore(): AnalyticsTracker = analyticsTracker

    /**
     * Screen events become intents, and handleIntent processes them.
     */
    override fun sendEvent(event: CouponDetailsEvent) = sendIntent(event)

    /**
     * Arguments go through attach, and onAttached below is where they reach the model state.
     */
    override fun setArguments(arguments: CouponDetailsArguments) = attach(arguments)

    override fun onAttached(args: CouponDetailsArguments) {
        // The base class's attach handling runs before the state copy.
        super.onAttached(args)
        // Only these four argument values are copied. The rest of the state, such as the loyalty
        // config and the authenticated flag, keeps what the factory produced. couponId must be set
        // here before createDataLoader runs, because that is the only place it is read.
        updateState {
            it.copy(
                couponId = args.couponId,
                screenAttributes = args.screenAttributes,
                isRebate = args.isRebate,
                storeLocatorEnabled = args.storeLocatorEnabled,
            )
        }
    }

    /**
     * Children are matched by equality with the constructor's instances. The phone tile is told it
     * sits on a coupon, and the other child that it opens from coupon details. Any other child
     * throws, so a child added to the constructor's list needs its own branch here.
     */
    override fun createChildArgs(child: ViewModel<Arguments, *, *, *>, args: CouponDetailsArguments): Arguments =
        when (child) {
            couponsMapper -> PhoneKeyTileArguments(context = PhoneKeyTileContext.Coupon)
            analyticsTracker -> BraleVoArguments(isOpeningFromCouponDetails = true)
            else -> throw IllegalArgumentException("Unknown child view model: $child")
        }

    // The receipt-scan button's events reach the host as the coupon details' own.
    override fun onChildEvent(event: ExternalEvent) {
        // Only these two child events are re-sent as this screen's external events, and any other
        // event passed here is ignored.
        when (event) {
            BraleVoExternalEvent.AuthorizationRequired -> sendExternalEvent(CouponDetailsExternalEvent.RebateDetailsAuthorizationRequired)
            // This is separate from DidPressScanButton, which the screen sends for its own
            // ScanButtonClicked intent.
            BraleVoExternalEvent.DidPressScanReceipt -> sendExternalEvent(CouponDetailsExternalEvent.RebateDetailsDidPressBraleVo)
            else -> Unit
        }
    }

    /**
     * Fetches by the couponId that onAttached stored. On success it logs a view event tagged with
     * the brandLandingPageId entry of screenAttributes, which is null if absent. A failure makes
     * no state change here, and createViewState reads the error from commonState.
     */
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        val state = currentModelState()
        return couponApi.getCouponById(state.couponId)
            .doOnSuccess { coupon ->
                viewModelDependencies.logger.logEvent(
                    CouponDetailsView(coupon.id, state.screenAttributes["brandLandingPageId"])
                )
                // The authenticated flag is read again at load time, so a sign-in made after the
                // screen was created shows after a Refresh. toStatefulCoupon builds the coupon
                // whose uiState clipCoupon checks.
                updateState {
                    it.copy(
                        couponDetails = coupon.toStatefulCoupon(),
                        authenticated = authStateMachine.getState() is AuthState.AuthStateAuthenticated<*>,
                    )
                }
            }
    }

    /**
     * The state parameter is a snapshot. clipCoupon reads the coupon from it, but every
     * updateState call below works on the latest state.
     */
    override suspend fun handleIntent(state: CouponDetailsModelState, intent: CouponDetailsEvent) {
        when (intent) {
            CouponDetailsEvent.CouponCtaSelected -> clipCoupon(state)
            CouponDetailsEvent.ScanButtonClicked -> sendExternalEvent(CouponDetailsExternalEvent.DidPressScanButton)
            // Runs the loader again, which fetches the coupon and re-reads the sign-in state.
            CouponDetailsEvent.Refresh -> reloadData()
            // The category id is null when no coupon has loaded or the coupon has no category, and
            // the host receives that null unchanged.
            CouponDetailsEvent.CategoryButtonClicked ->
                sendExternalEvent(CouponDetailsExternalEvent.DidPressCategoryButton(state.couponDetails?.category?.id))
            CouponDetailsEvent.CashBackAlertClicked -> sendExternalEvent(CouponDetailsExternalEvent.DidPressCashBackButton)
            is CouponDetailsEvent.ProductClick -> sendExternalEvent(CouponDetailsExternalEvent.DidClickProduct(intent.productId))
            // Both dialog actions hide the dialog before telling the host, so it is already closed
            // when the host moves to sign-in or sign-up.
            CouponDetailsEvent.SignInDialogActionClicked -> {
                updateState { it.copy(showLogInDialog = false) }
                sendExternalEvent(CouponDetailsExternalEvent.DidClickSignIn)
            }
            CouponDetailsEvent.SignUpDialogActionClicked -> {
                updateState { it.copy(showLogInDialog = false) }
                sendExternalEvent(CouponDetailsExternalEvent.DidClickSignUp)
            }
            // Dismissing only hides the dialog; the coupon keeps its CLAIM_ERROR_AUTH uiState
            // until the next tap or load.
            CouponDetailsEvent.LoginDialogDismissed -> updateState { it.copy(showLogInDialog = false) }
            // Closing the phone dialog also clears the typed number and the invalid flag, so it
            // reopens empty.
            CouponDetailsEvent.PhoneNumberDialogDismissed ->
                updateState { it.copy(showPhoneRequiredDialog = false, currentPhoneNumber = null, invalidPhoneNumber = false) }
            // The qualifying products' list and cart actions and the phone dialog's number belong to children this
            // screen does not hold (the phone-number tile takes the shopper's number).
            is CouponDetailsEvent.AddToListClick,
            is CouponDetailsEvent.RemoveFromListClick,
            is CouponDetailsEvent.AddToCartTapped,
            is CouponDetailsEvent.PhoneNumberDialogCtaPressed -> Unit
        }
    }

    // Only an unclaimed coupon clips, once at a time; a signed-out shopper is asked to sign in first.
    private suspend fun clipCoupon(state: CouponDetailsModelState) {
        // Nothing happens until the coupon has loaded.
        val coupon = state.couponDetails ?: return
        // A coupon that is claimed, redeemed or expired is ignored, and so is one with a clip in
        // flight (uiState CLAIMING). A failed attempt leaves state UNCLAIMED and changes only
        // uiState, so tapping again retries.
        if (coupon.state != CouponState.UNCLAIMED || coupon.uiState == UICouponState.CLAIMING) return
        // The attempt is logged before the sign-in check, so taps from signed-out shoppers are
        // counted too.
        viewModelDependencies.logger.logEvent(CouponClipAttemptEvent(coupon.id, state.screenAttributes["brandLandingPageId"]))
        // Sign-in is checked live rather than from state.authenticated, which only refreshes on a
        // load.
        if (authStateMachine.getState() !is AuthState.AuthStateAuthenticated<*>) {
            // Shows the sign-in dialog and marks the snapshot coupon, which passed the guards
            // above, as CLAIM_ERROR_AUTH.
            updateState { it.copy(showLogInDialog = true, couponDetails = coupon.copy(uiState = UICouponState.CLAIM_ERROR_AUTH)) }
            return
        }
        // CLAIMING is set before the network call, so a later CouponCtaSelected handled with this
        // state stops at the guard above.
        updateState { it.copy(couponDetails = it.couponDetails?.copy(uiState = UICouponState.CLAIMING)) }
        // The coupon's clippingId is sent with its id, and the outcome picks CLAIMED or
        // CLAIM_ERROR.
        couponApi.clipCoupon(coupon.id, coupon.clippingId)
            .doOnSuccess {
                // Setting both state and uiState to CLAIMED also lets createViewState show the
                // scan section when showScanBarcode is on.
                updateState {
                    it.copy(
                        couponDetails = it.couponDetails?.copy(state = CouponState.CLAIMED, uiState = UICouponState.CLAIMED),
                        toastAlertViewState = ToastAlertViewState.Success(
                            title = viewModelDependencies.stringProvider.getString(Strings.coupon_details_clip_success_title),
                        ),
                    )
                }
                // The hide runs in its own coroutine, so clipCoupon returns without waiting the
                // 3000 ms.
                launch {
                    // The success toast hides again after three seconds
                    delay(3000)
                    // Clears whatever toast is current at that moment, not only the one set above.
                    updateState { it.copy(toastAlertViewState = null) }
                }
            }
            .doOnError { updateState { it.copy(couponDetails = it.couponDetails?.copy(uiState = UICouponState.CLAIM_ERROR)) } }
    }

    /**
     * Builds every part from currentState and the string provider, and no state changes here. For
     * example, with showScanBarcode on, a coupon in CLAIMING has no scan section, and it appears
     * once a successful clip sets CLAIMED. The phone tile shows only when the state is signed in,
     * and the other child's section shows only for rebates.
     */
    override fun createViewState(currentState: CouponDetailsModelState): CouponDetailsViewState {
        val strings = viewModelDependencies.stringProvider
        val config = currentState.loyaltyConfig
        val style = config.couponsConfiguration.toCouponCoreStyle()
        // Null before the load; the mapping helpers take the nullable value, and fields such as
        // termsAndConditions fall back to null.
        val coupon = currentState.couponDetails
        val scan = strings.getString(Strings.coupon_details_scan_button_text)
        // One lambda serves both scanButtonState.onClick and scanButtonClick, so both send the
        // same ScanButtonClicked intent.
        val onScan = { sendIntent(CouponDetailsEvent.ScanButtonClicked) }
        return CouponDetailsViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(this, currentState, strings),
            couponStyle = style,
            couponCoreState = coupon.toCouponCoreViewState(strings, currentState.isRebate, style),
            couponCtaButtonViewState = coupon.clipButton(strings) { sendIntent(CouponDetailsEvent.CouponCtaSelected) },
            couponCategoryButtonViewState = coupon.categoryButton(strings)
                .copy(onClick = { sendIntent(CouponDetailsEvent.CategoryButtonClicked) }),
            cashBackHowItWorksHeadLineViewState = null,
            cashBackHowItWorksDescription = null,
            cashBackAlertViewState = null,
            loginDialogViewState = createSignInDialog(
                showDialog = currentState.showLogInDialog,
                anonymousDialogButtonOptions = config.walletConfig.anonymousStateConfig.anonymousDialogButtonOptions,
                stringProvider = strings,
                onLoginDialogDismissed = { sendIntent(CouponDetailsEvent.LoginDialogDismissed) },
                onSignUpDialogActionClicked = { sendIntent(CouponDetailsEvent.SignUpDialogActionClicked) },
                onSignInDialogActionClicked = { sendIntent(CouponDetailsEvent.SignInDialogActionClicked) },
            ),
            errorViewState = toEmptyStateViewState(currentState.commonState.error, strings),
            scanHeadlineViewState = SwiftlyHeadlineViewState.Simple(title = strings.getString(Strings.coupon_details_scan_header_text)),
            scanButtonState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(scan),
                style = SwiftlyButtonStyle.Secondary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Tall,
                onClick = onScan,
            ),
            scanButtonClick = onScan,
            showScanSection = config.couponsConfiguration.showScanBarcode && coupon?.uiState == UICouponState.CLAIMED,
            coupon = coupon,
            qualifyingProductsSectionVisible = currentState.qualifyingProductsSectionVisible,
            qualifyingProductsViewState = null,
            toastAlertViewState = currentState.toastAlertViewState,
            showAppRatingDialog = currentState.showAppRatingDialog,
            showPhoneNumberRequiredDialog = currentState.showPhoneRequiredDialog,
            phoneNumberDialogViewState = null,
            termsAndConditionsHeadlineViewState = SwiftlyHeadlineViewState.Simple(
                title = strings.getString(Strings.coupon_details_terms_and_conditions_title),
            ),
            termsAndConditionsDetails = coupon?.termsAndConditions,
            showPhoneKeyTile = currentState.authenticated,
            showBraleVo = currentState.isRebate,
        )
    }
}
