package app.deals.viewmodel

import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.argumentsJson
import app.feature.ViewModelBundle
import app.ui.serializers.SerializersModules
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListAction
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListArguments
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import kotlinx.serialization.modules.SerializersModule
import dealsui.DealsListViewModel as DealsListContract

/**
 * Handler for the deals list's view model (all deals, a store's or those near a location): its arguments and intents.
 */
class DealsListViewModel(
    private val viewModelProvider: () -> DealsListContract,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<DealsListContract> {

    override val name: String = "DealsListViewModel"

    private val json by lazy { argumentsJson(deserializationModule) }

    override val provider: () -> ViewModelBundle
        get() = { ViewModelBundle(viewModelProvider()) }

    /**
     * Null arguments leave the view model as it was; the decoded variant (all, store id or
     * coordinates) is passed on unchanged, and malformed JSON throws.
     */
    override fun loadArguments(viewModel: DealsListContract, argumentsString: String?) {
        argumentsString?.let {
            viewModel.attach(json.decodeFromString(DealsListArguments.serializer(), it))
        }
    }

    override fun handleIntent(viewModel: DealsListContract, intent: KmpIntent) {
        when (intent) {
            is KmpIntent.OnDealClicked -> viewModel.sendIntent(DealsListAction.OnDealClicked(intent.dealId))
            is KmpIntent.OnDealCardVisible -> viewModel.sendIntent(DealsListAction.OnDealCardVisible(intent.dealId))
            // The list's own "view all" and the deals-specific one lead to the same action.
            is KmpIntent.OnViewAllClicked, is KmpIntent.OnDealsViewAllClicked -> viewModel.sendIntent(DealsListAction.OnViewAllClicked)
            is KmpIntent.OnStoreIdChanged -> viewModel.sendIntent(DealsListAction.OnStoreIdChanged(intent.storeId))
            is KmpIntent.DidUpdateCoordinates ->
                viewModel.sendIntent(DealsListAction.DidUpdateCoordinates(intent.latitude, intent.longitude))
            is KmpIntent.OnRefresh -> viewModel.sendViewIntent(ViewIntent.OnRefresh)
            else -> Unit
        }
    }
}
