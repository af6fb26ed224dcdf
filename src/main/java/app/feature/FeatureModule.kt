package app.feature

import com.caltano.platform.framework.reactnative.intent.KmpIntent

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
