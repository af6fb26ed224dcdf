/*
 * Validates and submits a new username for the current member, and pre-fills a suggestion derived
 * from their e-mail address. It registers itself as a lifecycle observer on construction. onCreate
 * then checks the login state, shows loading, has the view bind its listeners, and starts the
 * suggestion request. In-flight requests are held in a view model obtained through
 * viewModelDelegate. All subscriptions join one CompositeDisposable that is disposed in onDestroy.
 */
package com.solbetor.mobile.authentication.customizeeusername

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.UsernameTakenEvent
import com.solbetor.mobile.analytics.events.UsernameUpdatedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.BackgroundSchedulers
import unnamed.DisposableExtensions
import unnamed.IdentityQueryProvider
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

class CustomizeUsernamePresenter constructor(
    private val delegate: CustomizeUsernameView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val identityQueryProvider: IdentityQueryProvider,
    private val dataManagerDelegate: DataManagerDelegate,
    lifecycleOwner: LifecycleOwner,
    username: String,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {

    /**
     * Resolved on first access and cast to CustomizeUsernameViewModel; the suggestion and submit
     * singles live there rather than in this presenter.
     */
    private val viewModel: CustomizeUsernameViewModel by lazy {
        viewModelDelegate.getViewModel(CustomizeUsernameViewModel::class.java) as CustomizeUsernameViewModel
    }

    private val disposables = CompositeDisposable()
    /**
     * Lets a new submit cancel the previous subscription before starting another.
     */
    private var submitDisposable: Disposable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun loadUsernameSuggestions(prefix: String) {
        // Cancels any earlier subscription, then reuses a suggestions single already held by the
        // view model, building a new one only when none is stored.
        viewModel.suggestionDisposable?.dispose()
        if (viewModel.suggestions == null) {
            viewModel.suggestions = identityQueryProvider.loadUsernameSuggestions(prefix).toSingle()
        }
        viewModel.suggestionDisposable = viewModel.suggestions?.subscribeOn(BackgroundSchedulers.background())
            ?.observeOn(SchedulerProvider.mainThread())
            ?.doFinally {
                // Runs after success or error, hiding loading and clearing the stored single so
                // the next call builds a fresh request.
                delegate.hideLoading()
                viewModel.suggestionDisposable?.dispose()
                viewModel.suggestions = null
            }
            ?.subscribe({
                delegate.showSuggestion(it.username)
            }, ErrorIgnorer)?.also { DisposableExtensions.addTo(it, disposables) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Without a logged-in member, the screen shows a generic error and finishes with the
        // cancelled result before any listeners are bound.
        if (!dataManagerDelegate.isLoggedIn()) {
            delegate.showErrorToast()
            delegate.finishAsCancelled()
            return
        }
        delegate.showLoading()
        delegate.bindListeners()
        dataManagerDelegate.getCurrentMember()?.generalInfo?.memberId?.let {
            delegate.showUsernameTitle(it)
        }
        // Suggestions are based on the part of the e-mail address before the "@"
        val email = dataManagerDelegate.getCurrentMember()?.addressInfo?.email ?: ""
        val prefixLength = email.lastIndexOf("@")
        if (prefixLength > 0) {
            email.subSequence(0, prefixLength).let {
                // A prefix needs at least 5 characters to fetch suggestions. One longer than 15 is
                // cut to its first 15, so a 20-character prefix sends 15.
                if (it.length > 4) {
                    if (it.length > 15) {
                        it.subSequence(0, 15)
                    } else {
                        it
                    }.let {
                        loadUsernameSuggestions(it.toString())
                    }
                } else {
                    delegate.hideLoading()
                }
            }
        } else {
            delegate.hideLoading()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }

    fun submitUsername(username: String?) {
        // Checks run in order and only the first failure is shown. "ab" reports too short, while
        // "user name" passes the length checks and then fails the character check.
        if (username.isNullOrBlank()) {
            delegate.showEmptyError()
        } else if (username.length < 4) {
            delegate.showTooShortError()
        } else if (username.length > 15) {
            delegate.showTooLongError()
        } else if (!"[A-Z0-9a-z_]*".toRegex().matches(username)) {
            delegate.showInvalidCharactersError()
        } else {
            submitDisposable?.dispose()
            // A new request is built on every valid submit and replaces any stored one.
            viewModel.submitRequest =
                identityQueryProvider.changeUsername(IdentityApi.ChangeUsernameInfo(username))
                    .toSingle()
            submitDisposable = viewModel.submitRequest?.subscribeOn(BackgroundSchedulers.background())
                ?.observeOn(SchedulerProvider.mainThread())?.doOnSubscribe {
                    delegate.clearUsernameError()
                    delegate.hideSubmitButton()
                    delegate.showLoading()
                }
                ?.doFinally {
                    // Runs after success or error, restoring the button and the form and dropping
                    // the stored request.
                    submitDisposable?.dispose()
                    viewModel.submitRequest = null
                    delegate.hideLoading()
                    delegate.showSubmitButton()
                }
                ?.subscribe({
                    // On success, the presenter tracks the event and stores the new name locally.
                    // It then resets the username-changed flag, finishes with the updated result
                    // and shows a toast.
                    analyticsDelegate.track(UsernameUpdatedEvent(analyticsSource, "Button"))
                    dataManagerDelegate.saveUsername(username)
                    dataManagerDelegate.setUsernameChanged(false)
                    delegate.finishAsUpdated()
                    delegate.showSuccessToast()
                }, {
                    // Every failure is tracked and shown as the username-taken error, whatever its
                    // cause.
                    analyticsDelegate.track(UsernameTakenEvent(analyticsSource, null))
                    delegate.showUsernameTakenError()
                })?.also { DisposableExtensions.addTo(it, disposables) }
        }
    }

    /**
     * Supplying an error consumer keeps RxJava from raising OnErrorNotImplementedException for a
     * failed suggestion request.
     */
    private object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }
}
