/*
 * Handles a failed rebate clip. It turns the AccountError into a Failure and runs the side effects
 * for that case. It then logs a CashbackClipFailure telemetry event and sends ClipRebateUpdate,
 * which moves the rebate from loading to errored. Every case, Unauthorized included, ends in both
 * the telemetry call and that update.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.AccountError
import analytics.events.CashbackClipFailure
import com.caltano.platform.framework.config.RebateCtaConfiguration
import errors.Failure
import loyalty.progress.RebatesListModelState

private class ClipRebateResultHandler(
    private val viewModel: DefaultRebatesListViewModel,
    private val clipRebateClicked: RebateScreenEvent.ClipRebateClicked,
    private val state: RebatesListModelState,
    private val rebateId: String,
) : suspend (AccountError) -> Unit {

    override suspend fun invoke(accountError: AccountError) {
        val failure = when (accountError) {
            AccountError.MissingProfileInfo -> {
                // MissingProfileInfo sends ResetClipFlag, which raises the phone-required dialog,
                // only when the CTA configuration is ClipOnly. In every case the handler reports a
                // generic failure.
                if (viewModel.dependenciesBridge.appConfig.loyaltyConfig.rebatesConfig.ctaConfiguration == RebateCtaConfiguration.ClipOnly) {
                    viewModel.sendEventBridge(ResetClipFlag)
                }
                Failure.Generic
            }

            AccountError.Unauthorized -> {
                // Updates state first, recording the auth error and raising the log-in dialog, and
                // then emits the external AuthorizationRequired event.
                viewModel.sendEventBridge(AuthorizationRequiredUpdate(rebateId))
                viewModel.mapExternalEventBridge(RebatesListExternalEvent.AuthorizationRequired)
                Failure.Generic
            }

            is AccountError.Other -> accountError.failure
        }

        // The telemetry event uses the clicked event's rebateId. Its ad placement id comes from
        // screenAttributes["brandLandingPageId"] and is null when that key is absent.
        viewModel.dependenciesBridge.telemetryLogger.logEvent(
            CashbackClipFailure(
                rebateId = clipRebateClicked.rebateId,
                swiftlyAdPlacementId = state.screenAttributes["brandLandingPageId"],
                reason = failure.reason,
            ),
        )
        viewModel.sendEventBridge(ClipRebateUpdate(rebateId))
    }
}
