/*
 * Turns a Failure into either an in-content alert or an empty state for display. The alert shows
 * the same generic title and subtitle for every failure; only the empty state depends on the
 * failure kind.
 */
package app.errors.mapping

import failure.Failure
import app.resources.StringProvider
import com.caltano.platform.framework.mvi.CommonDisplayError
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState

fun Failure.toAlertError(stringProvider: StringProvider) = CommonDisplayError.Alert(
    InContentAlertViewState.ErrorState(
        title = stringProvider.getString(Strings.common_error),
        subtitle = stringProvider.getString(Strings.common_error_subtitle),
    )
)

fun Failure.toEmptyStateError(stringProvider: StringProvider) = CommonDisplayError.EmptyState(
    with(this) {
        // Failure.NoInternet maps to the no-wifi icon and the no-internet text. Every other
        // failure gets the warning icon and the refresh text, both shown in the same fail color.
        val (icon, title) = if (this == Failure.NoInternet) {
            SemanticIcon.NoWifi to Strings.common_error_no_internet
        } else {
            SemanticIcon.Warning to Strings.common_error_refresh
        }

        SwiftlyEmptyStateViewState(
            icon = icon,
            iconColor = SemanticColor.AdditionalFail,
            text = stringProvider.getString(title),
        )
    }
)
