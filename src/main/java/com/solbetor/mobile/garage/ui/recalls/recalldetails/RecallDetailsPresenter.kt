/*
 * Loads one recall by picking it by id from the vehicle's recall list and filling the view.
 * Dismissing is a confirm dialog followed by confirmDismiss, which sends a DISMISSED status
 * through updateStatus. All requests share one CompositeDisposable that release disposes.
 */
package com.solbetor.mobile.garage.ui.recalls.recalldetails

import com.solbetor.mobile.analytics.events.CarRecallDismissedEvent
import com.solbetor.mobile.common.entities.garage.Recall
import com.solbetor.mobile.common.entities.garage.RecallNotifyStatus
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.AnalyticsDelegate
import unnamed.DateFormatter
import unnamed.SchedulerProvider

/**
 * One recall of a vehicle. Dismissing it (after the confirm dialog) marks it dismissed and closes
 * the screen with RESULT_OK so the list refreshes.
 */
class RecallDetailsPresenter(
    private val view: RecallDetailsView,
    private val garageRepositoryDelegate: GarageRepositoryDelegate,
    private val analyticsDelegate: AnalyticsDelegate
) {
    private val disposables = CompositeDisposable()
    /**
     * Set only after a successful load. confirmDismiss does nothing while it is null.
     */
    private var recall: Recall? = null

    fun loadRecall(recallId: String?, vehicleId: String) {
        view.showLoading()
        // first throws when no recall matches the id, including a null id, so a missing recall
        // takes the error path.
        disposables.add(garageRepositoryDelegate.getRecalls(vehicleId)
            .map { recalls -> recalls.first { it.recallId == recallId } }
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ recall ->
                this.recall = recall
                view.showRecallTitle(recall.component)
                view.showRecallDate(DateFormatter.format(recall.recallDate))
                view.showRecallSummary(recall.summary)
                // The dismiss click is bound only once content exists, so a confirm cannot come
                // before the recall is set.
                view.bindDismissClick()
                view.showContent()
            }, {
                // On any load failure, the error is shown and the screen closes as cancelled.
                view.showErrorMessage()
                view.finishCancelled()
            }))
    }

    fun dismissRecallClicked() = view.showConfirmDialog()

    fun confirmDismiss() {
        val recall = recall ?: return
        view.showLoading()
        // The analytics event and the dismissed finish run only after the status update succeeds.
        updateStatus(recall, RecallNotifyStatus.DISMISSED) {
            analyticsDelegate.logEvent(CarRecallDismissedEvent(view.getAnalyticsSource(), "Button"))
            view.finishDismissed()
        }
    }

    private fun updateStatus(recall: Recall, status: String, done: () -> Unit) {
        disposables.add(garageRepositoryDelegate.updateRecallStatus(RecallNotifyStatus(recall.vehicleId, recall.recallId, status))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({
                // Updates the in-memory recall too, so it matches what was sent.
                recall.status = status
                done()
            }, {
                // On failure, the content is shown again in place of the loading state and the
                // screen stays open, so the user can retry.
                view.showContent()
                view.showErrorMessage()
            }))
    }

    /**
     * Later additions to a disposed CompositeDisposable are disposed at once, so no loads run
     * after release.
     */
    fun release() = disposables.dispose()
}
