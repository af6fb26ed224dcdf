/*
 * Handles a failed data fetch. It always ends screen-load tracking for the given screen name.
 * Unless the failure wraps a cancellation, it also posts a failed-state update to the view model.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.framework.mvi.LoadResult
import failure.Failure
import java.util.concurrent.CancellationException

class FetchDataFailureHandler(
    private val viewModel: DefaultCouponsListViewModel,
    private val screenName: String,
) : suspend (Failure) -> Unit {

    override suspend fun invoke(failure: Failure) {
        // A cancelled fetch is tracked as cancelled and leaves the state untouched
        if (failure is Failure.ThrowableFailure && failure.throwable is CancellationException) {
            viewModel.finishScreenLoadTrackingDefaults(
                screenName,
                LoadResult.Cancelled,
            )
            return
        }

        // Every other failure, including ones that carry no throwable, is recorded as failed
        // before the state update is posted.
        viewModel.finishScreenLoadTrackingDefaults(
            screenName,
            LoadResult.Failed,
        )

        viewModel.accessPostUpdate(update = FailedStateUpdater(failure))
    }
}
