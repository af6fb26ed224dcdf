/*
 * Connects the receipt upload's view model to the React Native feature host under the name
 * UploadBraleVoViewModel. The provider wraps whatever instance viewModelProvider returns.
 * loadArguments decodes the host's JSON into UploadBraleVoArguments and attaches them.
 * handleIntent maps five host intents, from the animation, the discard modal and the success and
 * error buttons, onto upload intents.
 */
package app.rebates.viewmodel

import app.bralevo.upload.UploadBraleVoContract
import app.feature.FeatureModule
import app.feature.argumentsJson
import app.feature.ViewModelBundle
import app.ui.serializers.SerializersModules
import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoArguments
import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoIntent
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import kotlinx.serialization.modules.SerializersModule

/**
 * Handler for the receipt upload's view model (the receipt pictures a rebate is claimed with, uploaded): its
 * arguments and intents.
 */
class RebatesViewModel(
    private val viewModelProvider: () -> UploadBraleVoContract,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<UploadBraleVoContract> {

    /**
     * The host finds this module by this key, not by the class name.
     */
    override val name: String = "UploadBraleVoViewModel"

    /**
     * Lazy, so the JSON format is only built once arguments are first decoded.
     */
    private val json by lazy { argumentsJson(deserializationModule) }

    override val provider: () -> ViewModelBundle
        get() = { ViewModelBundle(viewModelProvider()) }

    override fun loadArguments(viewModel: UploadBraleVoContract, argumentsString: String?) {
        // With no arguments string nothing is attached, and invalid JSON throws from
        // decodeFromString.
        argumentsString?.let {
            viewModel.attach(json.decodeFromString(UploadBraleVoArguments.serializer(), it))
        }
    }

    override fun handleIntent(viewModel: UploadBraleVoContract, intent: KmpIntent) {
        // Each KmpIntent case is matched by type, and any intent outside these five is dropped
        // silently.
        when (intent) {
            is KmpIntent.OnAnimationLoaded -> viewModel.sendIntent(UploadBraleVoIntent.AnimationLoadedIntent)
            is KmpIntent.OnModalCancelPress -> viewModel.sendIntent(UploadBraleVoIntent.ModalCancelPressIntent)
            is KmpIntent.OnModalDiscardPress -> viewModel.sendIntent(UploadBraleVoIntent.ModalDiscardPressIntent)
            is KmpIntent.OnUploadSuccessCtaButtonClicked -> viewModel.sendIntent(UploadBraleVoIntent.UploadSuccessCtaButtonClickedIntent)
            is KmpIntent.OnUploadErrorCloseButtonClicked -> viewModel.sendIntent(UploadBraleVoIntent.UploadErrorCloseButtonClickedIntent)
            else -> Unit
        }
    }
}
