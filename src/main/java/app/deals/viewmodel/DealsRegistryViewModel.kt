package app.deals.viewmodel

import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.argumentsJson
import app.feature.ViewModelBundle
import app.phonekey.PhoneKeyTileEvent
import app.ui.serializers.SerializersModules
import com.caltano.platform.feature.deals.presentation.dealdetails.DealDetailsArguments
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import deal.detail.DetailsViewModel
import kotlinx.serialization.modules.SerializersModule

/**
 * Handler for the deal details screen's view model: the deal's arguments, and the phone-number tile it holds as its
 * referenced view model.
 */
internal class DealsRegistryViewModel(
    private val viewModelProvider: () -> DetailsViewModel,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<DetailsViewModel> {

    override val name: String = "DealDetailsViewModel"

    private val json by lazy { argumentsJson(deserializationModule) }

    /**
     * Each call builds a new details view model; its phone-number tile is bundled with it, so the
     * tile's view states reach the React Native side under the tile's own id.
     */
    override val provider: () -> ViewModelBundle
        get() = {
            val viewModel = viewModelProvider()
            ViewModelBundle(
                mainViewModel = viewModel,
                referencedViewModels = listOf(viewModel.phoneKeyTileViewModel),
            )
        }

    override fun loadArguments(viewModel: DetailsViewModel, argumentsString: String?) {
        argumentsString?.let {
            viewModel.attach(json.decodeFromString(DealDetailsArguments.serializer(), it))
        }
    }

    override fun handleIntent(viewModel: DetailsViewModel, intent: KmpIntent) {
        when (intent) {
            is KmpIntent.OnRefresh -> viewModel.sendViewIntent(ViewIntent.OnRefresh)
            // Phone key tile intents go to the tile rather than to the details view model itself.
            is KmpIntent.OnUpdatePhoneNumberPressed ->
                viewModel.phoneKeyTileViewModel.sendIntent(PhoneKeyTileEvent.OnUpdatePhoneNumberPressed)
            is KmpIntent.OnKeyTilePhoneDialogClosePressed ->
                viewModel.phoneKeyTileViewModel.sendIntent(PhoneKeyTileEvent.OnDialogDismissed)
            is KmpIntent.OnKeyTilePhoneDialogCtaPressed ->
                viewModel.phoneKeyTileViewModel.sendIntent(PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed(intent.phoneNumber))
            else -> Unit
        }
    }
}
