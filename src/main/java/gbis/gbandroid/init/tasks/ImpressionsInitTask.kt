/*
 * Resets the scheduling of both impression services at startup. Each service is cancelled and then
 * scheduled twice, once with true and once with false. Between the two services, stored
 * impressions are processed on the IO dispatcher, so the step completes only after that work
 * returns.
 */
package gbis.gbandroid.init.tasks

import android.content.Context
import com.solbetor.mobile.common.entities.init.TaskStatus
import com.solbetor.mobile.init.ui.InitTask
import com.solbetor.mobile.station.ListAdImpressionService
import com.solbetor.mobile.station.StationImpressionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AnalyticsDelegate
import unnamed.ImpressionsUtility

class ImpressionsInitTask(
    private val context: Context,
    analyticsDelegate: AnalyticsDelegate,
    private val impressionsUtility: ImpressionsUtility
) : InitTask("ImpressionsInitTask", analyticsDelegate) {
    override suspend fun start(): TaskStatus {
        StationImpressionService.cancelTask(context)
        StationImpressionService.scheduleTask(context, true)
        StationImpressionService.scheduleTask(context, false)
        // Moves blocking processing off the caller's dispatcher, and start suspends here until it
        // ends.
        withContext(Dispatchers.IO) {
            impressionsUtility.processStoredImpressions()
        }

        ListAdImpressionService.cancelTasks(context)
        ListAdImpressionService.scheduleTask(context, true)
        ListAdImpressionService.scheduleTask(context, false)

        return TaskStatus.COMPLETED
    }
}
