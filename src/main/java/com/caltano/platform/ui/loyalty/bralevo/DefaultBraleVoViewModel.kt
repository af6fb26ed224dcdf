/*
 * Runs a scan-receipt call-to-action screen in an MVI model. onAttached copies the argument flag
 * into state and keeps authorizationRequired in step with the authenticated account flow.
 * createViewState combines that state with the current rebate configuration to decide whether a
 * scan button exists. handleIntent turns a button press into one of two external events, chosen by
 * authorizationRequired.
 */
package com.caltano.platform.ui.loyalty.bralevo

import auth.AuthState
import auth.ZalteVoSource
import com.caltano.platform.framework.config.RebateCtaConfiguration
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collectLatest
import loyalty.AnalyticsTracker
import loyalty.BraleVoInitialState
import loyalty.BraleVoState
import app.events.ViewModelDependencies

public class DefaultBraleVoViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val zalteVoInteractor: ZalteVoSource,
) : BaseSwiftlyMviModel<
    BraleVoState,
    BraleVoArguments,
    BraleVoIntent,
    BraleVoViewState,
    BraleVoExternalEvent,
    >(singleThreadDispatcher, modelStateFactory = BraleVoInitialState, viewModelDependencies = viewModelDependencies), AnalyticsTracker {

    /**
     * Read through the getter on every access, so a configuration change shows up on the next
     * createViewState.
     */
    private val rebateCtaConfiguration: RebateCtaConfiguration
        get() = viewModelDependencies.appConfigurationProvider.loyaltyConfig
            .rebatesConfiguration
            .rebateCtaStyle

    /**
     * Example: opening from coupon details with any configuration other than ClipAndScan yields
     * false, so createViewState leaves the button out; opening from anywhere else yields true
     * whatever the configuration.
     */
    private fun isClipAndScanAllowed(openingFromCouponDetails: Boolean): Boolean {
        val configuration = rebateCtaConfiguration

        // Scanning is always offered outside coupon details; from coupon details only with the ClipAndScan configuration.
        return !openingFromCouponDetails ||
            openingFromCouponDetails && configuration == RebateCtaConfiguration.ClipAndScan
    }

    /**
     * The check reads the state passed in, so it sees the last authorizationRequired value written
     * by the account collector in onAttached; before any account arrives it holds whatever
     * BraleVoInitialState sets.
     */
    override suspend fun handleIntent(state: BraleVoState, intent: BraleVoIntent) {
        when (intent) {
            BraleVoIntent.OnBraleVoClicked -> {
                if (state.authorizationRequired) {
                    sendExternalEvent(BraleVoExternalEvent.AuthorizationRequired)
                } else {
                    sendExternalEvent(BraleVoExternalEvent.DidPressScanReceipt)
                }
            }
        }
    }

    /**
     * Rebuilt from the given state and a fresh read of the rebate configuration, so the same state
     * can produce a different button after the configuration changes.
     */
    override fun createViewState(
        currentState: BraleVoState,
    ): BraleVoViewState {
        val commonViewState =
            CommonViewStateFactory.createCommonViewState(
                this@DefaultBraleVoViewModel,
                currentState,
                viewModelDependencies.stringProvider,
            )

        val scanReceiptButtonViewState =
            if (isClipAndScanAllowed(currentState.openingFromCouponDetails)) {
                SwiftlyButtonViewState(
                    content =
                        SwiftlyButtonContent.IconWithText(
                            icon =
                                SwiftlyButtonIcon(
                                    icon = SemanticIcon.Scan,
                                    orientation = SwiftlyIconOrientation.Leading,
                                ),
                            text = viewModelDependencies.stringProvider.getString(Strings.receipt_scan_cta_button_text),
                        ),
                    style = SwiftlyButtonStyle.Primary,
                    height = SwiftlyButtonHeight.Tall,
                    state = SwiftlyButtonState.Active,
                )
            } else {
                // A null button means the view state carries no scan call-to-action, so the press
                // intent cannot be raised from this screen.
                null
            }

        return BraleVoViewState(commonViewState, button = scanReceiptButtonViewState)
    }

    /**
     * super.onAttached runs first so the base model is attached before this method launches work
     * or updates state.
     */
    override fun onAttached(args: BraleVoArguments) {
        super.onAttached(args)

        // collectLatest cancels an unfinished handler when a newer account arrives. Authorization
        // is required unless the account is non-null and its authStatus is AuthStateAuthenticated
        // with any type argument, so a null account counts as signed out.
        launch {
            zalteVoInteractor.authenticatedAccountFlow.collectLatest { account ->
                updateState {
                    it.copy(
                        authorizationRequired = account?.authStatus !is AuthState.AuthStateAuthenticated<*>,
                    )
                }
            }
        }
        // This update does not wait for the account flow to emit; it touches a different field
        // than the collector, so their order does not change the final state.
        updateState { state ->
            state.copy(
                openingFromCouponDetails = args.isOpeningFromCouponDetails,
            )
        }
    }
}
