/*
 * Lists every reason an upload Error can carry. The upload view state builders match on these
 * exhaustively, so adding a reason forces each of them to choose its title, buttons and icon.
 */
package com.caltano.platform.feature.bralevo.presentation.upload

sealed class ScanFailureReason {
    data object BlurryImage : ScanFailureReason()

    data object NonParticipatingLocation : ScanFailureReason()

    data object ScanWindowClosed : ScanFailureReason()

    data object NoEligibleItems : ScanFailureReason()

    data object DuplicatedScan : ScanFailureReason()

    data object UnexpectedException : ScanFailureReason()

    // Errors from provider
    data object ProviderInsufficientInfo : ScanFailureReason()

    data object ProviderError : ScanFailureReason()

    data object ProviderHttpError : ScanFailureReason()
}
