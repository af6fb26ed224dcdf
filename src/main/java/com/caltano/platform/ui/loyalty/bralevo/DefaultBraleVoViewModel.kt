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
import viewmodel.ViewModelDependencies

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
    >(singleThreadDispatcher, initialState = BraleVoInitialState, dependencies = viewModelDependencies), AnalyticsTracker {

    /**
     * Read through the getter on every access, so a configuration change shows up on the next
     * mapViewState.
     */
    private val rebateCtaConfiguration: RebateCtaConfiguration
        get() = viewModelDependencies.appConfigurationProvider.appConfiguration
            .rebateConfiguration
            .rebateCtaConfiguration

    private fun isClipAndScanAllowed(openingFromCouponDetails: Boolean): Boolean {
        val configuration = rebateCtaConfiguration

        // Scanning is always offered outside coupon details; from coupon details only with the ClipAndScan configuration.
        return !openingFromCouponDetails ||
            openingFromCouponDetails && configuration == RebateCtaConfiguration.ClipAndScan
    }

    override suspend fun handleIntent(state: BraleVoState, intent: BraleVoIntent) {
        when (intent) {
            BraleVoIntent.OnBraleVoClicked -> {
                // authorizationRequired is kept current by the account collector started in
                // onAttached; this branch only picks which event the screen handles.
                if (state.authorizationRequired) {
                    emitExternalEvent(BraleVoExternalEvent.AuthorizationRequired)
                } else {
                    emitExternalEvent(BraleVoExternalEvent.DidPressScanReceipt)
                }
            }
        }
    }

    override fun mapViewState(
        currentState: BraleVoState,
    ): BraleVoViewState {
        // Built from the same state snapshot as the button, so both describe one consistent state.
        val commonViewState =
            CommonViewStateFactory.createCommonViewState(
                this@DefaultBraleVoViewModel,
                currentState,
                viewModelDependencies.stringProvider,
            )

        // A null button state means no scan button is shown, as when opened from coupon details
        // without the ClipAndScan configuration.
        val scanReceiptButtonViewState =
            if (isClipAndScanAllowed(currentState.openingFromCouponDetails)) {
                SwiftlyButtonViewState(
                    content =
                        SwiftlyButtonContent.IconWithText(
                            buttonIcon =
                                SwiftlyButtonIcon(
                                    icon = SemanticIcon.Scan,
                                    iconOrientation = SwiftlyIconOrientation.Leading,
                                ),
                            text = viewModelDependencies.stringProvider.getString(Strings.receipt_scan_cta_button_text),
                        ),
                    style = SwiftlyButtonStyle.Primary,
                    height = SwiftlyButtonHeight.Tall,
                    buttonState = SwiftlyButtonState.Active,
                )
            } else {
                null
            }

        return BraleVoViewState(commonViewState, scanReceiptButtonViewState = scanReceiptButtonViewState)
    }

    override fun onAttached(args: BraleVoArguments) {
        super.onAttached(args)

        launch {
            // Every account emission recomputes the flag; any status other than Authenticated
            // requires authorization, not just a signed-out one.
            zalteVoInteractor.authenticatedAccountFlow.collectLatest { account ->
                updateState {
                    it.copy(
                        authorizationRequired = account.authStatusValue !is AuthState.Authenticated,
                    )
                }
            }
        }
        // The collector above updates state concurrently; each copy touches only its own field, so
        // whichever update lands first, neither undoes the other.
        updateState { state ->
            state.copy(
                openingFromCouponDetails = args.isOpeningFromCouponDetails,
            )
        }
    }
}
