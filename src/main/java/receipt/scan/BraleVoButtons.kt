/*
 * Builds the camera action button state for submitting captured images, returning null when the
 * button should not be shown.
 */
package receipt.scan

import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraActionButtonViewState
import app.resources.StringProvider

internal object BraleVoButtons {

    fun createSubmitButtonState(
        braleVoFilePathsCount: Int,
        requiredBraleVoImagesCount: Int,
        loading: Boolean,
        onClick: () -> Unit,
        stringProvider: StringProvider,
        enabled: Boolean = false,
    ): SwiftlyCameraActionButtonViewState? {
        val buttonState = SwiftlyCameraActionButtonViewState(
            primaryText = stringProvider.getString(Strings.receipt_scan_submit_cta_primary_text),
            secondaryText = if (braleVoFilePathsCount <= 8) {
                stringProvider.getFormattedString(Strings.receipt_scan_submit_cta_secondary_text_single, braleVoFilePathsCount)
            } else {
                stringProvider.getFormattedString(Strings.receipt_scan_submit_cta_secondary_text_double, braleVoFilePathsCount, requiredBraleVoImagesCount)
            },
            isEnabled = !loading,
            isSkeleton = false,
            onPress = onClick,
        )
        // The state is returned only when the enabled argument is false and at least one path
        // exists; enabled true or zero paths gives null.
        val active = !enabled && braleVoFilePathsCount > 0
        return buttonState.takeIf { active }
    }
}
