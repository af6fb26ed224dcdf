/*
 * Marks the location primer as shown once its lifecycle owner reaches ON_CREATE, which this
 * presenter observes because the constructor registers it. If the view model already holds a task
 * queue, the delegate runs it and a freshly built queue replaces it. The continue button logs a
 * click event and then finishes through the delegate, and queue start errors go to crash logging.
 */
package com.solbetor.mobile.onboarding.locationprimer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.AnalyticsSource
import unnamed.GbAnalyticsDelegate
import com.solbetor.mobile.common.di.CrashUtilsDelegate
import unnamed.ViewModelDelegate
import unnamed.ButtonClickedEvent

class OnboardingLocationPrimerPresenter(
    private val delegate: OnboardingLocationPrimerDelegate,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsSource: AnalyticsSource,
    lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate,
    private val crashUtilsDelegate: CrashUtilsDelegate
) : LifecycleObserver {

    /**
     * The cast view model is resolved on first use, in onCreate or a later call, not at
     * construction.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(OnboardingLocationPrimerViewModel::class.java) as OnboardingLocationPrimerViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        dataManagerDelegate.markLocationPrimerShown()

        // A queue runs only if one was stored earlier, so on a creation with nothing stored
        // nothing is run or built here.
        if (viewModel.taskQueue() != null) {
            startTaskQueue()
        }
    }

    fun startTaskQueue() {
        viewModel.taskQueue()?.let {
            delegate.runTaskQueue(it)
        }

        viewModel.storeTaskQueue(delegate.buildTaskQueue())
    }

    fun featureGatingInitTaskComplete() {
    }

    fun continueButtonClicked() {
        // The event carries the analytics source given at construction and is logged before the
        // delegate finishes.
        analyticsDelegate.logEvent(ButtonClickedEvent(analyticsSource, "Button"))
        delegate.finish()
    }

    fun errorStartingQueue(exception: Exception) {
        crashUtilsDelegate.logException(exception)
    }
}
