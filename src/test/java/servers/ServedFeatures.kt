package servers

import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.init.TaskQueue
import com.solbetor.mobile.main.init.FeatureGatingInitTask

/** Runs the main init's feature-gate task to its end: the features the local gate serves are the app's. */
fun loadServedFeatures() {
    val task = AppComponent.getInstance().initComponent().create { true }.mainInitQueueTaskSet()
        .filterIsInstance<FeatureGatingInitTask>().single()
    var reported = false
    val queue = TaskQueue(10_000, { reported = true }, "main")
    queue.add(task)
    queue.startTasks()
    waitFor { reported }
}
