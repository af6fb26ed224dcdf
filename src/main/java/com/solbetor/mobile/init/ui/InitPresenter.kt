/*
 * Drives app start-up through three chained task queues (pre-init, main init, post-init), each
 * filled from its own injected task set. The next queue is started from the previous queue's
 * status listener, only once that queue reports complete with no fatal failures. An optional
 * fire-and-forget queue runs alongside with no listener, so it never affects the chain. When
 * post-init succeeds, the presenter marks the view model initialized, stops the timer and hands
 * off to the orchestrator. Any other queue outcome falls through to retry, which shows the retry
 * state; in debug builds the user can also toggle the production/staging environment.
 */
package com.solbetor.mobile.init.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.GbAnalyticsDelegate
import com.solbetor.mobile.common.di.AuthenticationDelegate
import com.solbetor.mobile.common.di.BuildUtilsDelegate
import com.solbetor.mobile.common.entities.init.InitTask
import com.solbetor.mobile.common.entities.init.TaskQueue
import com.solbetor.mobile.common.ui.GbPresenter
import unnamed.ViewModelDelegate
import com.solbetor.mobile.init.managers.InitCompleteOrchestrator
import com.solbetor.mobile.init.managers.InitTimerManager
import com.solbetor.mobile.init.managers.PlayServicesManager
import com.solbetor.mobile.init.ui.country.CountryChooserManager
import com.solbetor.mobile.analytics.events.InitRetryEvent as ButtonEvent
import com.solbetor.mobile.common.utils.CollectionUtils
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import unnamed.Logger
import unnamed.SchedulerProvider as MainSchedulers
import com.solbetor.mobile.analytics.events.SplashEvent as ScreenViewEvent

class InitPresenter(
    private val delegate: InitDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val playServicesManager: PlayServicesManager,
    private val initCompleteOrchestrator: InitCompleteOrchestrator,
    private val countryChooserManager: CountryChooserManager,
    private val initTimerManager: InitTimerManager,
    private val buildUtilsDelegate: BuildUtilsDelegate,
    private val authenticationDelegate: AuthenticationDelegate,
    private val fireAndForgetTaskSet: Set<@JvmSuppressWildcards InitTask>,
    private val preInitQueueTaskSet: Set<@JvmSuppressWildcards InitTask>,
    private val mainInitQueueTaskSet: Set<@JvmSuppressWildcards InitTask>,
    private val postInitQueueTaskSet: Set<@JvmSuppressWildcards InitTask>
) : GbPresenter(), LifecycleObserver, PlayServicesAvailability {

    companion object {

        private val TAG = InitPresenter::class.java.canonicalName

        const val JSON_SPLASH_SCREEN = "SplashScreenLoadingIndicator.json"

        /**
         * Timer values handed to each TaskQueue constructor: pre-init gets the shortest start-up
         * window apart from post-init, while fire-and-forget and main init share the longest.
         */
        private const val PRE_INIT_QUEUE_TIMER = 5000L
        private const val FIRE_AND_FORGET_QUEUE_TIMER = 20000L
        private const val INIT_QUEUE_TIMER = 20000L
        private const val POST_INIT_QUEUE_TIMER = 2000L
    }

    /**
     * A null queue means that stage has not been built yet; the listeners test for null so that
     * each follow-on queue is created at most once.
     */
    private var preInitQueue: TaskQueue? = null
    private var initQueue: TaskQueue? = null
    private var postInitQueue: TaskQueue? = null
    private var fireAndForgetQueue: TaskQueue? = null

    /**
     * Resolved lazily on first use; it holds the flags (isInitialized, isLoading, isInProgress,
     * isPlayServicesAvailable) that decide both the UI state and whether the queues run again.
     */
    private val viewModel by lazy { viewModelDelegate.getViewModel(InitViewModel::class.java) as InitViewModel }

    private val initQueueLock = Any()
    /**
     * The pre-init listener synchronizes on its own lock, separately from the init and post-init
     * listeners.
     */
    private val preInitQueueLock = Any()
    private val postInitQueueLock = Any()

    /**
     * On first attach, queues start only once the country chooser is ready and init has not
     * already finished; if init is already done and the host is not finishing, the presenter goes
     * straight to the orchestrator instead.
     */
    override fun onInitialAttach() {
        analyticsDelegate.track(ScreenViewEvent(delegate.getHost(), null))
        updateUI()
        countryChooserManager.whenReady {
            if (!viewModel.isInitialized) startPreInit()
        }
        // The availability result is stored in the view model and later read back through
        // isGooglePlayServicesAvailable.
        playServicesManager.checkAvailability { isAvailable -> setPlayServicesAvailable(isAvailable) }

        if (viewModel.isInitialized && !delegate.isFinishing()) {
            initCompleteOrchestrator.proceedAfterInit()
        }
    }

    override fun onReattach() { }

    private fun startPreInit() {
        // The fire-and-forget queue starts only when hostRecords is not empty; otherwise only the
        // timer and the pre-init chain run.
        if (!CollectionUtils.isEmpty(dataManagerDelegate.hostRecords)) {
            startFireAndForgetQueue()
        }

        // Started before any queue and stopped only in the post-init success path.
        initTimerManager.start()

        populatePreInitQueue()
        preInitQueue?.startTasks()
    }

    private fun populatePreInitQueue() {
        // Aborting the previous queue before replacing it stops its tasks from running on after a
        // rebuild; the init and post-init builders follow the same pattern.
        abortQueue(preInitQueue)

        preInitQueue = TaskQueue(PRE_INIT_QUEUE_TIMER, preInitQueueStatusListener, "Pre Init Queue")

        preInitQueue?.let { taskQueue ->
            preInitQueueTaskSet.forEach {
                Logger.d(TAG, "Adding init task $it to pre-init")
                taskQueue.add(it)
            }
        }
    }

    private fun startFireAndForgetQueue() {
        // The flag is recorded before any task starts. Because the queue gets a null listener, its
        // completion or failure never triggers retry or the next stage.
        viewModel.isFireAndForgetRunning = true
        fireAndForgetQueue = TaskQueue(FIRE_AND_FORGET_QUEUE_TIMER, null, "Fire and forget queue")
        fireAndForgetQueue?.let { taskQueue ->
            fireAndForgetTaskSet.forEach {
                Logger.d(TAG, "Adding init task $it to fire and forget")
                taskQueue.add(it)
            }
            taskQueue.startTasks()
        }
    }

    private val initQueueStatusListener = object : TaskQueue.QueueStatusListener {

        override fun queueStatusChanged(queue: TaskQueue?) {
            // Shares the post init lock since this listener creates the post init queue
            synchronized(postInitQueueLock) {
                val currentQueue = initQueue ?: return

                // Any callback that arrives while the queue is not yet complete, or once it has
                // fatal failures, leads to retry; a successful callback builds post-init only if
                // it is still null.
                if (currentQueue.isComplete && !currentQueue.hasFatalFailures()) {
                    if (postInitQueue == null) {
                        Logger.d(TAG, "initQueue complete, populating and starting post init queue")
                        populatePostInitQueue()
                        postInitQueue?.startTasks()
                    }
                } else {
                    retry()
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        delegate.unregisterCallbacks()
        TaskQueue.removeCallbacks(preInitQueue)
        TaskQueue.removeCallbacks(initQueue)
        TaskQueue.removeCallbacks(postInitQueue)
    }

    fun onActivityResult() {
        // Same guard as on attach, so returning from another screen after init continues to the
        // orchestrator.
        if (viewModel.isInitialized && !delegate.isFinishing()) {
            initCompleteOrchestrator.proceedAfterInit()
        }
    }

    private fun populateInitQueue() {
        abortQueue(initQueue)

        initQueue = TaskQueue(INIT_QUEUE_TIMER,
                              initQueueStatusListener,
                              "Init Queue")

        initQueue?.let {
            mainInitQueueTaskSet.forEach { task ->
                Logger.d(TAG, "Adding init task $task to main-init")
                it.add(task)
            }
        }
    }

    private fun populatePostInitQueue() {
        abortQueue(postInitQueue)

        postInitQueue = TaskQueue(POST_INIT_QUEUE_TIMER, postInitQueueStatusListener, "Post Init Queue")

        postInitQueue?.let {
            postInitQueueTaskSet.forEach { task ->
                Logger.d(TAG, "Adding init task $task to post-init")
                it.add(task)
            }
        }
    }

    private val postInitQueueStatusListener = object : TaskQueue.QueueStatusListener {

        override fun queueStatusChanged(queue: TaskQueue?) {
            synchronized(postInitQueueLock) {
                val currentQueue = postInitQueue ?: return

                if (currentQueue.isComplete && !currentQueue.hasFatalFailures()) {
                    // The isInitialized guard makes the success steps run only once, even if the
                    // listener fires again.
                    if (!viewModel.isInitialized) {
                        Logger.d(TAG, "postInitQueue complete, notifying callbacks of init completion")

                        viewModel.isInitialized = true
                        // Each start of the app is counted once its init is done (launch_count, which the share prompt reads).
                        dataManagerDelegate.resetData(dataManagerDelegate.launchCount + 1)
                        initTimerManager.stop()
                        delegate.hideLoadingIndicator()
                        if (!delegate.isFinishing()) {
                            // Callbacks are removed before proceeding, so late queue events cannot
                            // trigger retry after the hand-off.
                            onDestroy()
                            initCompleteOrchestrator.proceedAfterInit()
                        }
                    }
                } else {
                    retry()
                }
            }
        }
    }

    private val preInitQueueStatusListener = object : TaskQueue.QueueStatusListener {
        override fun queueStatusChanged(queue: TaskQueue?) {
            synchronized(preInitQueueLock) {
                val currentQueue = preInitQueue ?: return

                // The condition is written the other way round from the other listeners, but the
                // result is the same: success builds the init queue only while initQueue is null.
                if (!currentQueue.isComplete || currentQueue.hasFatalFailures()) {
                    retry()
                } else {
                    if (initQueue == null) {
                        Logger.d(TAG, "preInitQueue complete, populating and starting init queue")
                        populateInitQueue()
                        initQueue?.startTasks()
                    }
                }
            }
        }
    }

    private fun abortQueue(queue: TaskQueue?) {
        Logger.d(TAG, "abortQueue() called with: queue = [$queue]")
        queue?.abort()
    }

    private fun retry() {
        // Retry does no rescheduling of its own; it only switches the screen into its failed
        // state.
        retryTimeout()
    }

    private fun retryTimeout() {
        // Clears progress, tells the host that init failed, then updateUI chooses between the
        // loading indicator and the retry view based on viewModel.isLoading.
        viewModel.isInProgress = false
        delegate.onInitFailed()
        updateUI()
    }

    fun setPlayServicesAvailable(available: Boolean) {
        viewModel.isPlayServicesAvailable = available
    }

    override fun isGooglePlayServicesAvailable(): Boolean {
        return viewModel.isPlayServicesAvailable
    }

    fun onRetryButtonClicked() {
        // Tracked before the retry so the analytics event is recorded even if restartInit replaces
        // the screen.
        analyticsDelegate.track(ButtonEvent(delegate.getHost(), "Button"))
        updateProgressAndRetry()
    }

    /**
     * The environment flag flips first. It is committed and the app restarted only after
     * clearSession completes on the main thread, and an error restores the flag and disposes the observer.
     */
    fun onHostChangeClicked() {
        // isProduction keeps the value from before the flip; onComplete reads the flipped flag for
        // its message, so a start value of false produces "App will reboot to switch to
        // Production".
        val isProduction = dataManagerDelegate.isProduction()
        dataManagerDelegate.isProduction(!isProduction)

        authenticationDelegate.clearSession()
            .observeOn(MainSchedulers.mainThread())
            .subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    dataManagerDelegate.commitEnvironment()
                    val text = if (dataManagerDelegate.isProduction()) "Production" else "Staging"
                    delegate.showMessage("App will reboot to switch to $text")
                    delegate.restartApp()
                }

                override fun onError(e: Throwable) {
                    dataManagerDelegate.isProduction(isProduction)
                    delegate.showMessage("Could not switch host")
                    dispose()
                }
            })
    }

    private fun updateProgressAndRetry() {
        // The view model is reset for a new attempt first, then the host restarts init, which goes
        // through the attach path again.
        viewModel.startRetry()
        delegate.restartInit()
    }

    private fun updateUI() {
        showRetryButton()
        updateHostButton()
    }

    /**
     * Despite its name, this also handles the loading case: while loading it shows the indicator
     * and splash animation, otherwise it shows retry and hides the indicator.
     */
    private fun showRetryButton() {
        if (viewModel.isLoading) {
            delegate.showLoadingIndicator()
            delegate.setSplashAnimation(JSON_SPLASH_SCREEN)
        } else {
            delegate.showRetry()
            delegate.hideLoadingIndicator()
        }
    }

    private fun updateHostButton() {
        // In debug builds the button label names the environment the user would switch to; in
        // other builds the button is hidden.
        if (buildUtilsDelegate.isDebugBuild()) {
            val isProduction = dataManagerDelegate.isProduction()
            if (isProduction) {
                delegate.setHostButtonText("Switch to Staging")
            } else {
                delegate.setHostButtonText("Switch to Production")
            }
        } else {
            delegate.hideHostButton()
        }
    }
}
