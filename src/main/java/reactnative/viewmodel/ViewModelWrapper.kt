package reactnative.viewmodel

import app.events.ExternalEvent
import app.events.ViewStateCommon
import app.ui.serializers.SerializersModules
import app.util2.Logging
import com.caltano.platform.framework.mvi.LifecyleState
import com.caltano.platform.framework.reactnative.ViewModelIds
import com.caltano.platform.framework.reactnative.ViewStateUpdate
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import reactnative.manager.ViewModelManager

/**
 * Wrapper class that handles the viewmodels from the react native application.
 * It performs the Json serialization/deserialization to friendly formats for native.
 *
 * @param coroutineDispatcher Coroutine dispatcher to use for running tasks in parallel
 */
@OptIn(ExperimentalSerializationApi::class)
internal class ViewModelWrapper(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val serializationModule: SerializersModule =
        SerializersModules.createViewStateModule(),
    private val viewModelManager: ViewModelManager
) {
    // Coroutine scope
    private val coroutineScope = CoroutineScope(coroutineDispatcher + SupervisorJob())

    // Map of view model IDs and corresponding view models
    private val viewModels = mutableMapOf<String, ViewModelData>()

    // Child view model IDs for each parent view model ID
    private val viewModelIds = mutableMapOf<String, List<String>>()

    // Look up the view model group registered under the given name
    private fun findViewModel(name: String) = viewModelManager.findViewModelGroup(name)

    // Json serializer
    private val json by lazy {
        Json {
            // Ignore unknown keys if viewStates include additional fields
            ignoreUnknownKeys = true

            // Don't encode explicit null values. This won't allow RN to receive
            // explicit null values.
            explicitNulls = false

            // Add polymorphic serializable class to the Json serializer
            serializersModule = this@ViewModelWrapper.serializationModule
        }
    }

    /**
     * Activate the view model
     */
    fun activateViewModel(id: String) {
        // An unknown or already destroyed id throws IllegalArgumentException. Activation only
        // happens from the ATTACHED state.
        val viewModelData = requireNotNull(viewModels[id])
        if (viewModelData.viewModel.lifecycleState == LifecyleState.ATTACHED) viewModelData.viewModel.activate()
    }

    /**
     * Send a initial state update
     */
    fun sendState(id: String, state: String?) {
        // An unknown id fails fast here instead of being ignored.
        val viewModelData = requireNotNull(viewModels[id])
        viewModelManager.sendState(viewModelData.viewModel, state)
    }

    /**
     * Create a new viewmodel and its child viewmodels under newly generated ids.
     */
    fun createViewModel(name: String, onSuccess: (String) -> Unit) {
        // Random UUIDs keep ids distinct even when the same named group is created many times.
        val id = UUID.randomUUID().toString()
        val (viewModel, childViewModels) = findViewModel(name)
        viewModels[id] = ViewModelData(viewModel, mutableListOf())

        // Child ids are listed in the same order as the group's child view models, so the caller
        // can match them by position.
        val modifierIds = mutableListOf<String>()
        childViewModels.forEach {
            val vmId = UUID.randomUUID().toString()
            modifierIds.add(vmId)
            viewModels[vmId] = ViewModelData(it, mutableListOf())
        }

        // Recording the children under the parent id lets destroyViewModel remove them along with
        // the parent.
        viewModelIds[id] = modifierIds

        val idJson = ViewModelIds(
            id,
            modifierIds
        )
        // The ids are returned only after every entry is registered, so calls made from onSuccess
        // can find them.
        onSuccess(json.encodeToString(idJson))
    }

    /**
     * Deactivate the viewmodel.
     * This should be called when the view controller is disappearing.
     */
    fun deactivateViewModel(id: String) {
        // Unlike activation, an unknown id is ignored here, so deactivating twice does no harm.
        val viewModelData = viewModels[id] ?: return
        if (viewModelData.viewModel.lifecycleState == LifecyleState.ACTIVE) viewModelData.viewModel.deactivate()
    }

    /**
     * Destroy the viewmodel.
     * This should be called when the parent view model is being destroyed.
     */
    fun destroyViewModel(id: String) {
        // Returning early makes a second destroy for the same id a no-op.
        val viewModelData = viewModels[id] ?: return
        viewModelData.viewModel.clear()
        // Cancelling the collectors stops further updates from reaching the callbacks.
        viewModelData.subscriptionJobs.forEach { it.cancel() }
        viewModelData.subscriptionJobs.clear()
        viewModels.remove(id)

        val childVmIds = viewModelIds[id]
        // The children's ids are removed with their parent and become unknown afterwards.
        childVmIds?.forEach { childId ->
            viewModels.remove(childId)?.let { childData ->
                childData.viewModel.clear()
                childData.subscriptionJobs.forEach { job -> job.cancel() }
                childData.subscriptionJobs.clear()
            }
        }

        viewModelIds.remove(id)
    }

    /**
     * Destroy all viewmodels in the view model map.
     * This should be called when the app is being destroyed.
     */
    fun destroyAll() {
        // Parents and children are all destroyed and their jobs cancelled before both maps are
        // emptied.
        viewModels.forEach {
            val viewModelData = it.value
            viewModelData.viewModel.clear()
            viewModelData.subscriptionJobs.forEach { cancelJob ->
                cancelJob.cancel()
            }
            viewModelData.subscriptionJobs.clear()
        }
        viewModels.clear()
        viewModelIds.clear()
    }

    /**
     * Deactivate all viewmodels in the view model map.
     * This should be called when the app is in background (for the first time, if the app was in foreground)
     */
    fun deactivateAll() {
        // The isActive check skips view models that are only attached.
        viewModels.forEach {
            val viewModelData = it.value
            if (viewModelData.viewModel.lifecycleState == LifecyleState.ACTIVE) viewModelData.viewModel.deactivate()
        }
    }

    /**
     * Activate all viewmodels in the view model map.
     * This should be called when the app is in foreground
     */
    fun activateAll() {
        viewModels.forEach {
            val viewModelData = it.value
            // Any inactive view model is activated here, without the ATTACHED check that
            // activateViewModel makes.
            if (viewModelData.viewModel.lifecycleState != LifecyleState.ACTIVE) viewModelData.viewModel.activate()
        }
    }

    /**
     * Send intent to ViewModel
     */
    fun sendIntent(id: String, intent: String) {
        val viewModelData = requireNotNull(viewModels[id])
        viewModelManager.sendIntent(viewModelData.viewModel, intent)
    }

    /**
     * Subscribe to temporal events.
     * This should be called everytime the view controller is appearing.
     */
    fun subscribeToExternalEventUpdates(
        id: String,
        onUpdate: (String) -> Unit,
    ) {
        val viewModelData = requireNotNull(viewModels[id])
        // Each call launches a new collector, and the job is kept so destroy can cancel it. The
        // SupervisorJob scope keeps one failing collector from cancelling the others.
        val subscriptionJob = coroutineScope.launch {
            viewModelData.viewModel.externalEvents.collect { externalEvent ->
                try {
                    onUpdate(
                        json.encodeToString(PolymorphicSerializer(ExternalEvent::class), externalEvent) // We need to use ExternalEvent for polymorphic serialization to work
                    )
                } catch (e: Exception) {
                    // If encoding fails, the event is still delivered in its toString form, so one
                    // bad event does not end the stream.
                    Logging.logger.e { "Exception parsing external event: ${e.message}" }
                    onUpdate(externalEvent.toString())
                }
            }
        }
        viewModelData.subscriptionJobs.add(subscriptionJob)
    }

    /**
     * Subscribe to state updates.
     * This should be called everytime the view controller is appearing.
     */
    fun subscribeToViewStateUpdates(
        id: String,
        onSubscribed: () -> Unit,
        onUpdate: (String) -> Unit,
    ) {
        val viewModelData = requireNotNull(viewModels[id])
        val subscriptionJob = coroutineScope.launch {
            // The flag is local to this collector, so onSubscribed fires once per subscription,
            // before the first state is delivered.
            var isSubscribed = false

            viewModelData.viewModel.viewStateFlow.collect { state ->
                if (!isSubscribed) {
                    onSubscribed()
                    isSubscribed = true
                }
                try {
                    // The view state is encoded on its own and nested as a string, so it is
                    // JSON-encoded twice.
                    val stateUpdate = ViewStateUpdate(
                        id = id,
                        viewState = json.encodeToString(PolymorphicSerializer(ViewStateCommon::class), state as ViewStateCommon) // We need to use ViewState for polymorphic serialization to work
                    )

                    onUpdate(
                        json.encodeToString(stateUpdate)
                    )
                } catch (e: Exception) {
                    Logging.logger.e { "Exception parsing state: ${e.message}" }
                    // The fallback text is not wrapped in ViewStateUpdate, so it carries no view
                    // model id.
                    onUpdate(state.toString())
                }
            }
        }
        viewModelData.subscriptionJobs.add(subscriptionJob)
    }
}
