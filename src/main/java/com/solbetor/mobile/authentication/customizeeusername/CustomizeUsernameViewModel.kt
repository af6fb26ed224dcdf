/*
 * Keeps the suggestion and submit sources across recreation; only the suggestion subscription is
 * owned here.
 */
package com.solbetor.mobile.authentication.customizeeusername

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.Response

/** The customize-username screen's pending requests, kept across a re-created screen. */
class CustomizeUsernameViewModel : ViewModel() {
    var suggestions: Single<IdentityApi.UsernameSuggestion>? = null
    var suggestionDisposable: Disposable? = null
    var submitRequest: Single<Response<Void?>>? = null

    /**
     * Runs only when the owner goes away for good, not on rotation, so the suggestion subscription
     * survives a recreation and is disposed at the end.
     */
    override fun onCleared() {
        suggestionDisposable?.dispose()
    }
}
