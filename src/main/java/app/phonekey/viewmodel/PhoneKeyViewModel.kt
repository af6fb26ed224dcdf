/*
 * Connects the phone-number tile's view model to the React Native feature host. The provider
 * builds a bundle around whatever instance viewModelProvider returns. loadArguments decodes the
 * host's JSON arguments and attaches them. handleIntent turns host intents into tile events, and
 * the tile keeps its initial state until arguments are attached.
 */
package app.phonekey.viewmodel

import app.feature.FeatureModule
import app.feature.argumentsJson
import app.feature.ViewModelBundle
import app.phonekey.PhoneKeyTileEvent
import app.phonekey.PhoneKeyTileViewModel
import app.ui.serializers.SerializersModules
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileArguments
import kotlinx.serialization.modules.SerializersModule

/**
 * Handler for the phone-number tile's view model on its own (the screen it sits on named by its arguments' context).
 */
internal class PhoneKeyViewModel(
    private val viewModelProvider: () -> PhoneKeyTileViewModel,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<PhoneKeyTileViewModel> {

    override val name: String = "PhoneKeyTileViewModel"

    /**
     * Built on first use, so the arguments format is only set up once decoding is needed.
     */
    private val json by lazy { argumentsJson(deserializationModule) }

    /**
     * The getter returns a new lambda, and each call of it asks viewModelProvider again for the
     * instance to wrap.
     */
    override val provider: () -> ViewModelBundle
        get() = { ViewModelBundle(viewModelProvider()) }

    override fun loadArguments(viewModel: PhoneKeyTileViewModel, argumentsString: String?) {
        // A null string attaches nothing, while malformed JSON makes decodeFromString throw a
        // serialization exception.
        argumentsString?.let {
            viewModel.attach(json.decodeFromString(PhoneKeyTileArguments.serializer(), it))
        }
    }

    override fun handleIntent(viewModel: PhoneKeyTileViewModel, intent: KmpIntent) {
        // Intents the tile has no event for reach else and are ignored without error.
        when (intent) {
            is KmpIntent.OnUpdatePhoneNumberPressed -> viewModel.sendIntent(PhoneKeyTileEvent.OnUpdatePhoneNumberPressed)
            is KmpIntent.OnKeyTilePhoneDialogClosePressed -> viewModel.sendIntent(PhoneKeyTileEvent.OnDialogDismissed)
            is KmpIntent.OnKeyTilePhoneDialogCtaPressed ->
                viewModel.sendIntent(PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed(intent.phoneNumber))
            is KmpIntent.OnRefresh -> viewModel.sendIntent(PhoneKeyTileEvent.OnRefresh)
            else -> Unit
        }
    }
}
