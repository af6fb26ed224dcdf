/*
 * Connects a host's string arguments and intents to the challenge details composite view model.
 * The provider builds a fresh composite on each call and bundles it with its four children.
 * loadArguments decodes JSON into the composite's arguments and attaches them. handleIntent sends
 * each host intent to the child whose event type matches it; refresh and back go to the composite
 * itself. The composite is passed into both methods rather than held, so the only state this class
 * keeps is its lazily built decoder.
 */
package app.challenges.viewmodel

import app.challenges.viewstate.ChallengeDetailsCompositeContract
import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.argumentsJson
import app.feature.ViewModelBundle
import app.nearbystores.NearbyStoresEvent
import app.phonekey.PhoneKeyTileEvent
import app.ui.serializers.SerializersModules
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.loyalty.bralevo.BraleVoIntent
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsCompositeArguments
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsViewEvent
import kotlinx.serialization.modules.SerializersModule

/**
 * Handler for the challenge details screen (the composite view model): the challenge with the stores taking part
 * near the shopper, the phone-number tile and the receipt-scan button, each a referenced view model.
 */
internal class ChallengeSearchViewModel(
    private val viewModelProvider: () -> ChallengeDetailsCompositeContract,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<ChallengeDetailsCompositeContract> {

    /**
     * A fixed string that does not follow the class name, so renaming the class leaves it
     * unchanged.
     */
    override val name: String = "ChallengeDetailsCompositeViewModel"

    /**
     * Built from deserializationModule on the first decode, then reused by every later
     * loadArguments call.
     */
    private val json by lazy { argumentsJson(deserializationModule) }

    /**
     * The children are listed in the order the screen holds them: details, nearby stores, phone-number tile,
     * receipt-scan button.
     */
    override val provider: () -> ViewModelBundle
        get() = {
            val viewModel = viewModelProvider()
            ViewModelBundle(
                mainViewModel = viewModel,
                referencedViewModels = listOf(
                    viewModel.challengeDetailsViewModel,
                    viewModel.nearbyStoresViewModel,
                    viewModel.phoneKeyTileViewModel,
                    viewModel.braleVoViewModel,
                ),
            )
        }

    /**
     * A null string returns without attaching, so the composite keeps whatever arguments it had.
     */
    override fun loadArguments(viewModel: ChallengeDetailsCompositeContract, argumentsString: String?) {
        argumentsString?.let {
            // Malformed JSON, or JSON that doesn't fit the arguments' shape, makes
            // decodeFromString throw out of this method, and nothing is attached.
            viewModel.attach(json.decodeFromString(ChallengeDetailsCompositeArguments.serializer(), it))
        }
    }

    /**
     * Some actions have two sources. Pressing close or the CTA in the challenge details phone
     * dialog goes to the details child, while the same buttons in the key tile dialog go to the
     * phone key tile child. Phone numbers pass through unchecked. Any intent not listed here falls
     * to else and is dropped silently.
     */
    override fun handleIntent(viewModel: ChallengeDetailsCompositeContract, intent: KmpIntent) {
        // The screen has no intents of its own: each goes to the child it is about.
        when (intent) {
            is KmpIntent.OnChallengeActivateClicked ->
                viewModel.challengeDetailsViewModel.sendIntent(ChallengeDetailsViewEvent.OnChallengeActivateSelected)
            is KmpIntent.OnChallengeDetailsPhoneDialogClosePressed ->
                viewModel.challengeDetailsViewModel.sendIntent(ChallengeDetailsViewEvent.OnDialogDismissed)
            is KmpIntent.OnChallengeDetailsPhoneDialogCtaPressed ->
                viewModel.challengeDetailsViewModel.sendIntent(ChallengeDetailsViewEvent.OnPhoneNumberDialogCtaPressed(intent.phoneNumber))
            is KmpIntent.OnSignInPress ->
                viewModel.challengeDetailsViewModel.sendIntent(ChallengeDetailsViewEvent.OnSelectPromptSignIn)
            is KmpIntent.OnNearbyStorePressed ->
                viewModel.nearbyStoresViewModel.sendIntent(NearbyStoresEvent.NearbyStorePressed(intent.storeId))
            is KmpIntent.OnUpdatePhoneNumberPressed ->
                viewModel.phoneKeyTileViewModel.sendIntent(PhoneKeyTileEvent.OnUpdatePhoneNumberPressed)
            is KmpIntent.OnKeyTilePhoneDialogClosePressed ->
                viewModel.phoneKeyTileViewModel.sendIntent(PhoneKeyTileEvent.OnDialogDismissed)
            is KmpIntent.OnKeyTilePhoneDialogCtaPressed ->
                viewModel.phoneKeyTileViewModel.sendIntent(PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed(intent.phoneNumber))
            is KmpIntent.OnBraleVoClicked -> viewModel.braleVoViewModel.sendIntent(BraleVoIntent.OnBraleVoClicked)
            is KmpIntent.OnRefresh -> viewModel.sendViewIntent(ViewIntent.OnRefresh)
            is KmpIntent.OnBackPressed -> viewModel.sendViewIntent(ViewIntent.OnBackPressed)
            else -> Unit
        }
    }
}
