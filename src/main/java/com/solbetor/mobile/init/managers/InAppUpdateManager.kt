/*
 * Checks the Play Store for a newer build and, when remote version thresholds and the user's
 * prompt setting allow it, launches the immediate in-app update flow; it reports skipped,
 * cancelled or failed outcomes through UpdateCallback. The path is checkForUpdate, then
 * handleUpdateInfo, then isUpdateNeeded, then startImmediateUpdate. The flow's result returns
 * through onActivityResult, matched by request code. That method then calls
 * registerInstallListener, so onStateUpdate receives install state changes while a download is
 * pending or running. Two subscription fields hold in-flight info queries, and onDestroy disposes
 * both and unregisters the install listener.
 */
package com.solbetor.mobile.init.managers

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.feature.InAppUpdateVersionsFeature
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.observers.DisposableObserver
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Construction has side effects: the init block registers this instance with both the lifecycle
 * owner and the activity owner, so onDestroy and onActivityResult reach it without further wiring.
 */
class InAppUpdateManager(
    private val activity: Activity,
    private val versionsFeature: InAppUpdateVersionsFeature,
    private val lifecycleOwner: LifecycleOwner,
    activityOwner: ActivityOwner,
    private val updateDelegate: UpdateCallback,
    private val crashUtils: CrashReporter,
    private val dataManager: DataManagerDelegate
) : InstallStateUpdatedListener, DefaultLifecycleObserver, ActivityCallbacks {
    /**
     * The same manager instance is used to register and unregister this listener, which the Play
     * library needs in order to match the two calls.
     */
    private val appUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * Each subscription field is disposed before it is replaced, so each path has at most one info
     * query in flight.
     */
    private var checkSubscription: Disposable? = null
    private var resumeSubscription: Disposable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        activityOwner.addActivityObserver(this)
    }

    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        // When Play does not allow the immediate type, the caller is still told via
        // onUpdateSkipped instead of getting no outcome.
        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                activity,
                IN_APP_AE_UPDATE_REQUEST_CODE
            )
        } else {
            updateDelegate.onUpdateSkipped()
        }
    }

    /**
     * Starts the immediate flow without the allowed-type check; it is reached only to resume a
     * developer-triggered update that is already in progress.
     */
    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.IMMEDIATE,
            activity,
            IN_APP_AE_UPDATE_REQUEST_CODE
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        resumeSubscription?.dispose()
        checkSubscription?.dispose()
        appUpdateManager.unregisterListener(this)
    }

    fun checkForUpdate() {
        // Disposing an earlier check first keeps repeated calls from stacking duplicate callbacks.
        checkSubscription?.dispose()
        checkSubscription = appUpdateManager.appUpdateInfo.asObservable()
            .subscribeWith(object : DisposableObserver<Task<AppUpdateInfo>>() {
                override fun onNext(task: Task<AppUpdateInfo>) {
                    if (task.isSuccessful) {
                        val appUpdateInfo = task.result
                        handleUpdateInfo(
                            appUpdateInfo,
                            appUpdateInfo.installStatus()
                        )
                    } else {
                        updateDelegate.onUpdateSkipped()
                    }

                    // Only the first emitted task is handled; the observer disposes itself
                    // afterwards.
                    dispose()
                }

                // Errors are logged and reported as a skip, so the caller still receives an
                // outcome.
                override fun onError(error: Throwable) {
                    crashUtils.logException(error)
                    updateDelegate.onUpdateSkipped()

                    dispose()
                }

                override fun onComplete() {
                    dispose()
                }
            })
    }

    private fun handleUpdateInfo(
        appUpdateInfo: AppUpdateInfo,
        installStatus: Int
    ) {
        val minAppUpdateTypeVersion = versionsFeature.immediateAppUpdateVersion
        val versionOnPlayStore = appUpdateInfo.availableVersionCode()
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // If the update is available, start the immediate flow only when
            // the version thresholds are met
            if (isUpdateNeeded(
                    versionOnPlayStore,
                    minAppUpdateTypeVersion,
                    21469, // version code of this build
                    installStatus
                )
            ) {
                startImmediateUpdate(appUpdateInfo)
            } else {
                updateDelegate.onUpdateSkipped()
            }
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // If an in-app update is already running, keep the flow running
            startUpdateFlow(appUpdateInfo)
        } else {
            updateDelegate.onUpdateSkipped()
        }
    }

    /**
     * For example, with a configured minimum of 21500, a Play version of 21510 and a current build
     * of 21469, all three version checks pass. If the status is neither INSTALLING nor DOWNLOADED
     * and the prompt is enabled, the update starts. With a Play version of 21490 the result is
     * false, because 21490 is below 21500.
     */
    private fun isUpdateNeeded(
        versionOnPlayStore: Int,
        minAppUpdateTypeVersion: Int,
        currentAppversionCode: Int,
        installStatus: Int
    ): Boolean = minAppUpdateTypeVersion.isThresholdMet &&
        versionOnPlayStore.meetsAppThreshold(minAppUpdateTypeVersion) &&
        currentAppversionCode meetsUpdateThreshold (versionOnPlayStore) &&
        installStatus.isNotInstalling &&
        installStatus.isNotInstalled &&
        dataManager.isInAppUpdatePromptEnabled()

    /**
     * With a threshold of 1, a configured minimum of 0 or less disables the immediate path
     * entirely.
     */
    private val Int.isThresholdMet
        get() = this >= IN_APP_UPDATES_MIN_APP_THRESHOLD

    private fun Int.meetsAppThreshold(minAppUpdateTypeVersion: Int) =
        this >= minAppUpdateTypeVersion

    private val Int.isNotInstalled
        get() = this != InstallStatus.DOWNLOADED

    private val Int.isDownloading
        get() = this == InstallStatus.DOWNLOADING

    private val Int.isPending
        get() = this == InstallStatus.PENDING

    /**
     * The comparison is strict, so a build equal to the Play version does not update.
     */
    private infix fun Int.meetsUpdateThreshold(versionOnPlayStore: Int) =
        this < versionOnPlayStore

    private val Int.isNotInstalling
        get() = this != InstallStatus.INSTALLING

    interface UpdateCallback {
        fun onUpdateSkipped()

        fun onUpdateCancelled()

        fun onUpdateFailed()
    }

    /**
     * Maps terminal install states to callbacks; other states, such as downloading, produce no
     * call.
     */
    override fun onStateUpdate(installState: InstallState) {
        if (installState.isUserCanceled) {
            updateDelegate.onUpdateSkipped()
        } else if (installState.isUpdateFailure) {
            updateDelegate.onUpdateFailed()
        } else if (installState.isDownloadCanceled) {
            updateDelegate.onUpdateCancelled()
        }
    }

    private val InstallState?.isDownloadCanceled: Boolean
        get() = this?.installStatus() == InstallStatus.FAILED

    private val InstallState?.isUpdateFailure: Boolean
        get() = this?.installStatus() == InstallStatus.FAILED

    private val InstallState?.isUserCanceled: Boolean
        get() = this?.installStatus() == InstallStatus.CANCELED

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results carrying any other request code are ignored.
        if (requestCode == IN_APP_AE_UPDATE_REQUEST_CODE) {
            // Listener registration runs for every result of this request, before the result code
            // is inspected.
            registerInstallListener()
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    // Turning the prompt off makes isUpdateNeeded return false on later checks, so
                    // a user who cancels is not asked again while the flag stays off.
                    dataManager.setInAppUpdatePromptEnabled(false)

                    updateDelegate.onUpdateSkipped()
                }
                // A failed flow triggers a fresh check, which can launch the flow again.
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> checkForUpdate()
                else -> updateDelegate.onUpdateSkipped()
            }
        }
    }

    // Listens for install state changes while an update is pending or downloading
    fun registerInstallListener() {
        resumeSubscription?.dispose()
        resumeSubscription = appUpdateManager.appUpdateInfo.asObservable()
            .subscribeWith(object : DisposableObserver<Task<AppUpdateInfo>>() {
                override fun onNext(task: Task<AppUpdateInfo>) {
                    if (task.isSuccessful) {
                        val appUpdateInfo = task.result

                        // The listener is attached only while a download is pending or running;
                        // otherwise no install state updates arrive.
                        if (appUpdateInfo.installStatus().isDownloading || appUpdateInfo.installStatus().isPending) {
                            appUpdateManager.registerListener(this@InAppUpdateManager)
                        }
                    }

                    dispose()
                }

                // Errors on this path are dropped without logging or a callback.
                override fun onError(error: Throwable) {
                    dispose()
                }

                override fun onComplete() {
                    dispose()
                }
            })
    }
}

/**
 * Must equal the value tested in onActivityResult, or flow results are ignored.
 */
private const val IN_APP_AE_UPDATE_REQUEST_CODE = 1304

private const val IN_APP_UPDATES_MIN_APP_THRESHOLD = 1
