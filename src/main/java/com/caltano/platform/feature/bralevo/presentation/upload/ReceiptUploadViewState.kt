/*
 * Turns the upload model state into the view states of the receipt upload screen: headline,
 * primary and error buttons, subtitle, end-state icon, discard dialog and loading animation. Each
 * function is a separate extension that switches on imageSendState, so they share no state beyond
 * the model they read and can be called in any order. The in-progress statuses (Cleanup,
 * NotStarted, Polling, Reading, Uploading) give progress content with no buttons and no end state.
 * Success and Error give final content, and Error is further split by ScanFailureReason. None of
 * these when expressions has an else branch, so a new status or failure reason will not compile
 * until every builder here handles it.
 */
package com.caltano.platform.feature.bralevo.presentation.upload

import app.bralevo.upload.UploadBraleVoModelState
import app.resources.StringProvider
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.ModalButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.animation.SwiftlyRemoteAnimationJsonUrlViewState

/**
 * All five in-progress statuses share one headline. Each failure reason has its own message,
 * except the three provider failures, which share the missing-info text.
 */
fun UploadBraleVoModelState.buildTitle(
    stringProvider: StringProvider,
) = SwiftlyHeadlineViewState.Simple(
    title = when (val sendState = imageSendState) {
        UploadStatus.Cleanup,
        UploadStatus.NotStarted,
        UploadStatus.Polling,
        UploadStatus.Reading,
        is UploadStatus.Uploading,
        -> stringProvider.getString(Strings.receipt_scan_upload_title_in_progress)

        UploadStatus.Success -> stringProvider.getString(Strings.receipt_scan_upload_title_success)
        is UploadStatus.Error -> when (sendState.reason) {
            ScanFailureReason.BlurryImage -> stringProvider.getString(Strings.receipt_scan_upload_error_quality)
            ScanFailureReason.DuplicatedScan -> stringProvider.getString(Strings.receipt_scan_upload_error_duplicate)
            ScanFailureReason.UnexpectedException -> stringProvider.getString(Strings.receipt_scan_upload_error_unknown)
            ScanFailureReason.NonParticipatingLocation -> stringProvider.getString(Strings.receipt_scan_upload_error_location)
            ScanFailureReason.ScanWindowClosed -> stringProvider.getString(Strings.receipt_scan_upload_error_inelegible)
            ScanFailureReason.ProviderError,
            ScanFailureReason.ProviderHttpError,
            ScanFailureReason.ProviderInsufficientInfo,
            -> stringProvider.getString(Strings.receipt_scan_upload_error_missing_info)
            ScanFailureReason.NoEligibleItems -> stringProvider.getString(Strings.receipt_scan_upload_error_no_valid_items)
        }
    },
)

/**
 * Returns null while the upload is in progress and on the failures listed first below. The Success
 * CTA and the positive error CTA call the same onClick, so the caller must check the status to
 * tell them apart.
 */
fun UploadBraleVoModelState.buildPrimaryButton(
    stringProvider: StringProvider,
    onClick: () -> Unit,
) = when (val sendState = imageSendState) {
    UploadStatus.Cleanup,
    UploadStatus.NotStarted,
    UploadStatus.Polling,
    UploadStatus.Reading,
    is UploadStatus.Uploading,
    -> null
    UploadStatus.Success -> SwiftlyButtonViewState(
        content = SwiftlyButtonContent.Text(
            stringProvider.getString(Strings.receipt_scan_upload_primary_cta_success),

        ),
        style = SwiftlyButtonStyle.Primary,
        state = SwiftlyButtonState.Active,
        height = SwiftlyButtonHeight.Tall,
        onClick = onClick,
    )
    is UploadStatus.Error -> when (sendState.reason) {
        // These reasons get no primary button, so on these errors the screen shows only the
        // tertiary button from buildErrorButton.
        ScanFailureReason.DuplicatedScan,
        ScanFailureReason.ScanWindowClosed,
        ScanFailureReason.NoEligibleItems,
        ScanFailureReason.NonParticipatingLocation,
        -> null
        // These failures show the positive error CTA in the same primary style as the Success
        // button.
        ScanFailureReason.BlurryImage,
        ScanFailureReason.ProviderInsufficientInfo,
        ScanFailureReason.ProviderError,
        ScanFailureReason.ProviderHttpError,
        ScanFailureReason.UnexpectedException,
        -> SwiftlyButtonViewState(
            content = SwiftlyButtonContent.Text(stringProvider.getString(Strings.receipt_scan_upload_error_cta_positive)),
            style = SwiftlyButtonStyle.Primary,
            state = SwiftlyButtonState.Active,
            height = SwiftlyButtonHeight.Tall,
            onClick = onClick,
        )
    }
}

/**
 * Returns a button for every Error and for no other status. Its style is always Tertiary, and only
 * its text depends on the failure reason.
 */
fun UploadBraleVoModelState.buildErrorButton(
    stringProvider: StringProvider,
    onClick: () -> Unit,
) = when (val sendState = imageSendState) {
    UploadStatus.Cleanup,
    UploadStatus.NotStarted,
    UploadStatus.Polling,
    UploadStatus.Reading,
    is UploadStatus.Uploading,
    UploadStatus.Success,
    -> null
    is UploadStatus.Error -> SwiftlyButtonViewState(
        content = SwiftlyButtonContent.Text(
            stringProvider.getString(
                when (sendState.reason) {
                    ScanFailureReason.DuplicatedScan -> Strings.receipt_scan_upload_error_duplicate_cta
                    ScanFailureReason.ScanWindowClosed -> Strings.receipt_scan_upload_error_inelegible_cta
                    ScanFailureReason.NonParticipatingLocation -> Strings.receipt_scan_upload_error_location_cta
                    // Every reason without its own CTA text falls back to the generic negative
                    // CTA. For NoEligibleItems this is the only button shown, because
                    // buildPrimaryButton returns null for it.
                    ScanFailureReason.BlurryImage,
                    ScanFailureReason.ProviderInsufficientInfo,
                    ScanFailureReason.ProviderError,
                    ScanFailureReason.ProviderHttpError,
                    ScanFailureReason.NoEligibleItems,
                    ScanFailureReason.UnexpectedException,
                    -> Strings.receipt_scan_upload_error_cta_negative
                },
            ),
        ),
        style = SwiftlyButtonStyle.Tertiary,
        state = SwiftlyButtonState.Active,
        height = SwiftlyButtonHeight.Tall,
        onClick = onClick,
    )
}

/**
 * Every status has its own string resource. Uploading is the only status whose subtitle is
 * formatted with a value, built from its progress and max fields.
 */
fun UploadBraleVoModelState.subtitleFor(
    stringProvider: StringProvider,
) = when (val sendState = imageSendState) {
    UploadStatus.NotStarted -> stringProvider.getString(Strings.receipt_scan_upload_subtitle_not_started)
    UploadStatus.Reading -> stringProvider.getString(Strings.receipt_scan_upload_subtitle_reading)
    is UploadStatus.Uploading -> stringProvider.getFormattedString(
        Strings.receipt_scan_upload_subtitle_uploading,
        "${(sendState.progress / sendState.max).toInt()}%",
    )
    UploadStatus.Polling -> stringProvider.getString(Strings.receipt_scan_upload_subtitle_polling)
    UploadStatus.Cleanup -> stringProvider.getString(Strings.receipt_scan_upload_subtitle_cleanup)
    UploadStatus.Success -> stringProvider.getString(Strings.receipt_scan_upload_subtitle_done_success)
    is UploadStatus.Error -> stringProvider.getString(Strings.common_empty)
}

/**
 * Returns null exactly when toAnimationViewState can return an animation. Success and Error return
 * an end state instead, with isSuccess telling the two apart.
 */
fun UploadBraleVoModelState.buildEndState(): EndStateViewState? = when (val sendState = imageSendState) {
    UploadStatus.Cleanup,
    UploadStatus.NotStarted,
    UploadStatus.Polling,
    UploadStatus.Reading,
    is UploadStatus.Uploading,
    -> null
    UploadStatus.Success -> EndStateViewState(
        isSuccess = true,
        icon = SemanticIcon.Check,
    )
    is UploadStatus.Error -> EndStateViewState(
        isSuccess = false,
        icon = when (sendState.reason) {
            // Some icons are shared: quality and insufficient-info failures both use the receipt
            // icon, and the two provider transport failures both use the warning icon.
            ScanFailureReason.BlurryImage,
            ScanFailureReason.ProviderInsufficientInfo,
            -> SemanticIcon.Receipt
            ScanFailureReason.DuplicatedScan -> SemanticIcon.Copy
            ScanFailureReason.NonParticipatingLocation -> SemanticIcon.WrongLocation
            ScanFailureReason.ScanWindowClosed -> SemanticIcon.WrongDate
            ScanFailureReason.ProviderError,
            ScanFailureReason.ProviderHttpError,
            -> SemanticIcon.Warning
            ScanFailureReason.NoEligibleItems -> SemanticIcon.NoResults
            ScanFailureReason.UnexpectedException -> SemanticIcon.Scan
        },
    )
}

/**
 * The dialog is always built, and takeIf turns it into null when showDialog is false. Closing the
 * modal calls the same handler as the negative CTA, so dismissing it counts as cancelling.
 */
fun UploadBraleVoModelState.buildDiscardDialog(
    stringProvider: StringProvider,
    onModalCancelPressed: () -> Unit,
    onModalDiscardPressed: () -> Unit,
    showDialog: Boolean,
): SwiftlyDialogViewState? = SwiftlyDialogViewState.ModalNoIcon(
    title = stringProvider.getString(Strings.receipt_scan_upload_discard_dialog_title),
    message = stringProvider.getString(Strings.receipt_scan_upload_discard_dialog_subtitle),
    buttons = ModalButtonViewState.twoButtons(
        negativeCta = stringProvider.getString(Strings.receipt_scan_upload_discard_dialog_negative_cta),
        positiveCta = stringProvider.getString(Strings.receipt_scan_upload_discard_dialog_positive_cta),
        onNegativeCta = onModalCancelPressed,
        onPositiveCta = onModalDiscardPressed,
    ),
    onCloseClicked = onModalCancelPressed,
).takeIf { showDialog }

/**
 * Returns null for Success and Error, where buildEndState supplies the visual instead. While the
 * upload is in progress, the result follows the data load state in commonState.
 */
fun UploadBraleVoModelState.toAnimationViewState() = when (imageSendState) {
    UploadStatus.Success,
    is UploadStatus.Error,
    -> null
    UploadStatus.Cleanup,
    UploadStatus.NotStarted,
    UploadStatus.Polling,
    UploadStatus.Reading,
    is UploadStatus.Uploading,
    -> when (commonState.dataLoadState) {
        // Until the data has loaded, no animation URL is passed.
        LoadState.Initialized,
        is LoadState.Loading,
        -> SwiftlyRemoteAnimationJsonUrlViewState.Loading(animationUrl = null)
        // Data that has loaded but has not set animationLoaded still reports Loading, now with the
        // URL attached. Only when animationLoaded is true does it report Success. A missing
        // animationUrl is replaced by the same fallback in both branches.
        LoadState.Loaded -> if (animationLoaded) {
            SwiftlyRemoteAnimationJsonUrlViewState.Success(
                animationUrl = animationUrl ?: "",
            )
        } else {
            SwiftlyRemoteAnimationJsonUrlViewState.Loading(
                animationUrl = animationUrl ?: "",
            )
        }
        // A failed data load gives the animation error state whatever animationLoaded holds.
        LoadState.Failed -> SwiftlyRemoteAnimationJsonUrlViewState.Error()
    }
}
