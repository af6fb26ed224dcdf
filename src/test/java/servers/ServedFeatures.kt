package servers

import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.init.InitTask
import com.solbetor.mobile.common.entities.init.TaskQueue
import com.solbetor.mobile.main.init.FeatureGatingInitTask

/** Runs the task of type [T] of the main init queue (or of the post-init queue, [queueName] "post") to its end, as the
 *  main screen's init runs it. */
inline fun <reified T : InitTask> runInitTask(queueName: String = "main"): TaskQueue {
    val tasks = AppComponent.getInstance().initComponent().create { true }
    val task = (if (queueName == "post") tasks.postInitQueueTaskSet() else tasks.mainInitQueueTaskSet()).filterIsInstance<T>().single()
    var reported = false
    val queue = TaskQueue(10_000, { reported = true }, queueName)
    queue.add(task)
    queue.startTasks()
    waitFor { reported }
    return queue
}

/** The main init's feature-gate task run: the features the local gate serves are the app's. */
fun loadServedFeatures() {
    runInitTask<FeatureGatingInitTask>()
}
