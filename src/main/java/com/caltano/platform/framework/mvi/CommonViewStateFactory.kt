/*
 * Builds a CommonViewState from a view model's ModelState by turning the common state's failure
 * into a display error and carrying its toast, dialog, bottom sheet and app-rating values across.
 * The object only forwards to the extension function. When the state also implements
 * ViewStateMapper, each nullable value from commonState wins and the mapper's commonViewState
 * fills in only when it is null. How the error is mapped depends on whether the view model is an
 * MviStore.
 */
package com.caltano.platform.framework.mvi

import failure.Failure
import app.errors.mapping.toAlertError
import app.errors.mapping.toEmptyStateError
import app.events.ModelState
import app.events.MviStore
import app.events.ViewModel
import app.events.ViewStateMapper
import app.resources.StringProvider

/** The factory callers name: the common view state of [viewModel] in [modelState]. */
object CommonViewStateFactory {
    fun createCommonViewState(viewModel: ViewModel<*, *, *, *>, modelState: ModelState<*>, stringProvider: StringProvider) =
        viewModel.createCommonViewState(modelState, stringProvider)
}

// Values from the common state take precedence over those of a ViewStateMapper.
fun ViewModel<*, *, *, *>.createCommonViewState(
    state: ModelState<*>,
    stringProvider: StringProvider
): CommonViewState {
    // For an MviStore, any failure becomes an empty-state error. For other view models, only a
    // Failure.Coded does, and every other failure becomes an alert error.
    val commonDisplayError = if (this is MviStore<*, *, *, *>) {
        if (state is ViewStateMapper<*>) {
            val nullSafeDisplayError = state.commonState.error?.toEmptyStateError(stringProvider)
            nullSafeDisplayError ?: state.commonViewState.commonDisplayError
        } else {
            state.commonState.error?.toEmptyStateError(stringProvider)
        }
    } else {
        state.commonState.error?.let { error ->
            if (error is Failure.Coded) error.toEmptyStateError(stringProvider) else error.toAlertError(
                stringProvider
            )
        }
    }

    return CommonViewState(
        dataLoadState = state.commonState.dataLoadState,
        commonDisplayError = commonDisplayError,
        toastAlertViewState = if (state is ViewStateMapper<*>) {
            state.commonState.toastAlertViewState ?: state.commonViewState.toastAlertViewState
        } else {
            state.commonState.toastAlertViewState
        },
        dialogViewState = if (state is ViewStateMapper<*>) {
            state.commonState.dialogViewState ?: state.commonViewState.dialogViewState
        } else {
            state.commonState.dialogViewState
        },
        bottomSheetViewState = if (state is ViewStateMapper<*>) {
            state.commonState.bottomSheetViewState ?: state.commonViewState.bottomSheetViewState
        } else {
            state.commonState.bottomSheetViewState
        },
        appRatingVisible = if (state is ViewStateMapper<*>) {
            // Booleans cannot fall back on null, so the two flags are OR-ed and true in either
            // source shows the rating prompt.
            state.commonState.appRatingVisible || state.commonViewState.appRatingVisible
        } else {
            state.commonState.appRatingVisible
        }
    )
}
