/*
 * Pairs a view model with the coroutine jobs that collect its flows, which are cancelled when it
 * is destroyed.
 */
package reactnative.viewmodel

import app.events.ViewModel
import kotlinx.coroutines.Job

data class ViewModelData(
    val viewModel: ViewModel<*, *, *, *>,
    val subscriptionJobs: MutableList<Job>
)
