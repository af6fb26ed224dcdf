package reactnative.feature

import app.events.ViewModel
import app.ui.serializers.SerializersModules
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import app.feature.argumentsJson
import reactnative.manager.ViewModelManager
import app.feature.FeatureModule as Handler

/**
 * The React Native handler set (`ViewModelModules`' qualified set) as the wrapper's registry: a group is created by
 * the handler registered under its name, and each created view model keeps its handler for the arguments and intents
 * the React Native side sends it.
 */
class FeatureModule(private val handlers: Set<Handler<*>>) : ViewModelManager {

    private val json = argumentsJson(SerializersModules.createArgumentsModule())

    private val handlerOf = mutableMapOf<ViewModel<*, *, *, *>, Handler<*>>()

    override fun findViewModelGroup(name: String): Pair<ViewModel<*, *, *, *>, List<ViewModel<*, *, *, *>>> {
        val handler = requireNotNull(handlers.firstOrNull { it.name == name }) { "No view model registered as $name" }
        val bundle = handler.provider()
        handlerOf[bundle.mainViewModel] = handler
        return bundle.mainViewModel to bundle.referencedViewModels
    }

    override fun sendState(viewModel: ViewModel<*, *, *, *>, state: String?) {
        handlerFor(viewModel).loadArguments(viewModel, state)
    }

    override fun sendIntent(viewModel: ViewModel<*, *, *, *>, intent: String) {
        handlerFor(viewModel).handleIntent(viewModel, json.decodeFromString(KmpIntent.serializer(), intent))
    }

    @Suppress("UNCHECKED_CAST")
    private fun handlerFor(viewModel: ViewModel<*, *, *, *>) =
        requireNotNull(handlerOf[viewModel]) { "No handler created $viewModel" } as Handler<ViewModel<*, *, *, *>>
}
