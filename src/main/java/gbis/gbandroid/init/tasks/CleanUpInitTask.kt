/*
 * Clears stored data and then stored preferences through the data manager delegate, and reports
 * the step completed once both calls return.
 */
package gbis.gbandroid.init.tasks

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.init.TaskStatus
import com.solbetor.mobile.init.ui.InitTask
import unnamed.AnalyticsDelegate

class CleanUpInitTask(
    private val dataManagerDelegate: DataManagerDelegate,
    analyticsDelegate: AnalyticsDelegate
) : InitTask("CleanUpInitTask", analyticsDelegate) {
    override suspend fun start(): TaskStatus {
        dataManagerDelegate.cleanUpStoredData()
        dataManagerDelegate.cleanUpStoredPreferences()
        return TaskStatus.COMPLETED
    }
}
