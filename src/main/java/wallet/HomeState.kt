/*
 * Models a home screen that is either hidden or showing a banner and a narrative list, with
 * sign-up and sign-in buttons that may each be null.
 */
package wallet

import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyFullWidthImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyNarrativeListViewState

sealed class HomeState {
    data object Hidden : HomeState()

    data class Showing(
        val bannerViewState: SwiftlyFullWidthImageViewState,
        val narrativeListViewState: SwiftlyNarrativeListViewState,
        val signUpButton: SwiftlyButtonViewState?,
        val signInButton: SwiftlyButtonViewState?,
    ) : HomeState()
}
