package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.framework.mvi.LoadResult
import failures.Failure
import java.util.concurrent.CancellationException

/**
 * Ends load tracking exactly once for the given source, either as Cancelled or as Failed.
 */
private suspend fun fetchDataFailure(viewModel: DefaultRebatesListViewModel, source: String, failure: Failure) {
    // A cancelled load is only tracked as cancelled; the state is left as it is
    if (failure is Failure.ExceptionFailure && failure.cause is CancellationException) {
        viewModel.finishScreenLoadTrackingDefaults(loadResult = LoadResult.Cancelled, source = source)
    } else {
        // Any failure other than a cancellation is tracked as Failed and then stored in
        // commonState.
        viewModel.finishScreenLoadTrackingDefaults(loadResult = LoadResult.Failed, source = source)
        viewModel.sendEvent(FetchDataFailedUpdate(failure))
    }
}
