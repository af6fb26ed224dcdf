/*
 * Connects the BraleVo screen to an AnalyticsTracker view model. The provider builds a bundle
 * holding a fresh tracker and no referenced view models. loadArguments attaches BraleVo arguments,
 * and handleIntent forwards refresh and BraleVo click intents to the tracker.
 */
package gardezo

import loyalty.AnalyticsTracker
import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.ViewModelBundle
import app.ui.serializers.SerializersModules
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.loyalty.bralevo.BraleVoArguments
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

internal class BraleVoFeature(
    private val viewModelProvider: () -> AnalyticsTracker,
     private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule()

) : FeatureModule<AnalyticsTracker> {

    override val name: String = "BraleVoViewModel"

    private val json: Json  by lazy {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            this.serializersModule  = deserializationModule
        }
    }

    /**
     * The getter returns a new lambda on each access, and each call of that lambda invokes
     * viewModelProvider again.
     */
    override val provider: () -> ViewModelBundle
        get() = {
            ViewModelBundle(
                mainViewModel = viewModelProvider(),
                referencedViewModels = listOf()
            )
        }

    override fun loadArguments(
        viewModel: AnalyticsTracker,
        intent: String?
    ) {
        // Attaches default BraleVoArguments and does not read the intent string.
        viewModel.attach(BraleVoArguments())
    }

    override fun handleIntent(
        viewModel: AnalyticsTracker,
        intent: com.caltano.platform.framework.reactnative.intent.KmpIntent
    ) {
        // Refresh goes through sendViewIntent while the BraleVo click goes through sendIntent, and
        // any other intent is ignored.
        when(intent){
            is KmpIntent.OnRefresh -> viewModel.sendViewIntent(ViewIntent.OnRefresh)
            is KmpIntent.OnBraleVoClicked -> viewModel.sendIntent(com.caltano.platform.ui.loyalty.bralevo.BraleVoIntent.OnBraleVoClicked)
            else -> Unit
        }
    }

}
