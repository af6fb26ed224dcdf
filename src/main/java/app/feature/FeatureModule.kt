package app.feature

import com.caltano.platform.framework.reactnative.intent.KmpIntent
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * A React Native handler: the view model group it creates under [name] (what the JavaScript side asks
 * for), the arguments it hands a created view model and the intents it routes to it or its children.
 */
interface FeatureModule<VM> {
    val name: String

    /** Each call creates a new view model group. */
    val provider: () -> ViewModelBundle

    /** The arguments' JSON as the React Native side sends it (null: none). */
    fun loadArguments(viewModel: VM, argumentsString: String?)

    fun handleIntent(viewModel: VM, commonIntent: KmpIntent)
}

/**
 * The JSON a handler decodes the React Native side's arguments with: unknown keys are skipped and lenient parsing is
 * allowed, so extra fields in the arguments do not make decoding fail.
 */
fun argumentsJson(deserializationModule: SerializersModule): Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    serializersModule = deserializationModule
}
