/*
 * Adapts the host's React Native calls to the challenge list view model. The provider wraps a view
 * model from the given factory in a bundle. loadArguments decodes a JSON argument string with the
 * arguments serializers module and attaches the result. handleIntent turns each known KmpIntent
 * into the matching list event.
 */
package app.challenges.viewmodel

import app.feature.FeatureModule
import app.feature.argumentsJson
import app.feature.ViewModelBundle
import app.ui.serializers.SerializersModules
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListArguments
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListEvent
import kotlinx.serialization.modules.SerializersModule
import app.challenges.ui.ChallengeListViewModel as ChallengeListContract

/**
 * Handler for the challenge list's view model (a store's, nearby or all challenges): its arguments and intents.
 */
class ChallengeListViewModel(
    private val viewModelProvider: () -> ChallengeListContract,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<ChallengeListContract> {

    override val name: String = "ChallengeListViewModel"

    /**
     * Built once, on the first decode, from the serializers module given at construction.
     */
    private val json by lazy { argumentsJson(deserializationModule) }

    /**
     * A getter, so each read gives a lambda that calls viewModelProvider again each time it is
     * invoked.
     */
    override val provider: () -> ViewModelBundle
        get() = { ViewModelBundle(viewModelProvider()) }

    override fun loadArguments(viewModel: ChallengeListContract, argumentsString: String?) {
        // With a null argument string, attach is not called at all.
        argumentsString?.let {
            // A malformed string makes decodeFromString throw, and nothing here catches it.
            viewModel.attach(json.decodeFromString(ChallengeListArguments.serializer(), it))
        }
    }

    /**
     * Intents with no case here fall to else and are ignored; ids, the store id, coordinates and
     * the phone number are passed through unchanged.
     */
    override fun handleIntent(viewModel: ChallengeListContract, intent: KmpIntent) {
        // The list takes every intent as its own event; the intent names differ from the event names.
        when (intent) {
            is KmpIntent.OnChallengeClicked -> viewModel.sendIntent(ChallengeListEvent.OnChallengePressed(intent.challengeId))
            is KmpIntent.OnChallengeActivateClicked -> viewModel.sendIntent(ChallengeListEvent.OnChallengeActivated(intent.challengeId))
            is KmpIntent.OnChallengeCardVisible -> viewModel.sendIntent(ChallengeListEvent.OnChallengeCardVisible(intent.challengeId))
            is KmpIntent.OnViewAllClicked -> viewModel.sendIntent(ChallengeListEvent.OnViewAllClicked)
            is KmpIntent.OnStoreIdChanged -> viewModel.sendIntent(ChallengeListEvent.OnStoreIdChanged(intent.storeId))
            is KmpIntent.OnLocationChanged -> viewModel.sendIntent(ChallengeListEvent.OnLocationChanged(intent.latitude, intent.longitude))
            is KmpIntent.OnPhoneModalCtaPressed -> viewModel.sendIntent(ChallengeListEvent.OnPhoneModalCtaPressed(intent.phoneNumber))
            is KmpIntent.OnPhoneModalClosed -> viewModel.sendIntent(ChallengeListEvent.OnPhoneModalPhoneClosed)
            is KmpIntent.OnSignInPress -> viewModel.sendIntent(ChallengeListEvent.OnSelectPromptSignIn)
            is KmpIntent.OnRefresh -> viewModel.sendIntent(ChallengeListEvent.OnRefresh)
            else -> Unit
        }
    }
}
