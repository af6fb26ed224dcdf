/*
 * Turns the loyalty configuration into a fixed explainer screen: a top bar with a back button, a
 * full-width banner image, and a list of narratives, each with an image, title and description.
 * The number of narratives comes from explainerNarrativeCount and is capped at 15. The MviModel
 * base receives the initial state from WalletAboutInitialStateProvider, and createViewState
 * rebuilds the whole view state from that model state each time it is called. handleIntent does
 * nothing with WalletAboutEvent, so the only behaviour is navigation: the top bar's click sends
 * ViewIntent.OnBackPressed, which processExternalEvent turns into
 * CommonExternalEvent.DidPressBack, while OnRefresh is dropped and other intents go to the base
 * class.
 */
package app.wallet.about

import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModelDependencies
import com.caltano.platform.framework.mvi.CommonExternalEvent
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.MviModel
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticImage
import com.caltano.platform.ui.componentCore.SwiftlyDividerOrientation
import com.caltano.platform.ui.componentCore.SwiftlyDividerStrokeStyle
import com.caltano.platform.ui.componentCore.SwiftlyDividerThickness
import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
import com.caltano.platform.ui.componentCore.SwiftlyFullWidthImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageBackground
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyNarrativeListViewState
import com.caltano.platform.ui.componentCore.SwiftlyNarrativeViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kmp.ListFactory
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The loyalty configuration is read from appConfigurationProvider once, while this constructor
 * runs, and is baked into the initial state. The same ViewModelDependencies object is kept below
 * for string lookups.
 */
class WalletAboutViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    viewModelDependencies: ViewModelDependencies,
) : MviModel<WalletAboutModelState, Arguments, WalletAboutEvent, WalletAboutViewState, ExternalEvent>(
    singleThreadDispatcher,
    WalletAboutInitialStateProvider(
        loyaltyConfig = viewModelDependencies.appConfigurationProvider.loyaltyConfig,
    ),
), WalletAboutModel {

    /**
     * Kept as a property because the constructor parameter is only visible during construction,
     * and createViewState needs its stringProvider on every rebuild.
     */
    private val dependencies = viewModelDependencies

    /**
     * Every WalletAboutEvent is ignored, so the model state is never changed here; the back
     * button's action arrives as a ViewIntent in processExternalEvent instead.
     */
    override suspend fun handleIntent(state: WalletAboutModelState, intent: WalletAboutEvent) {
        // No-op
    }

    /**
     * Builds a new view state from scratch on each call, with no caching, so every string is
     * looked up again and a new back-button lambda is created each time. It throws for counts
     * above 15 before any string is fetched.
     */
    override fun createViewState(currentState: WalletAboutModelState): WalletAboutViewState {
        val stringProvider = dependencies.stringProvider

        // Any Int up to the guard below is accepted; zero or a negative count passes it and yields
        // an empty narrative list, because every >= check then fails.
        val narrativesCount = currentState.loyaltyConfig.walletConfig.explainerNarrativeCount

        // There are exactly 15 string pairs and 15 narrative images below, so the limit matches
        // what can be built. The exception leaves createViewState without producing a view state;
        // for example, a count of 16 throws rather than showing 15.
        if (narrativesCount > 15) {
            throw UnsupportedOperationException("The max supported wallet explainer narratives is 15")
        }

        // All 15 title and description pairs are resolved before the count is applied, so a count
        // of 3 still performs 30 lookups and uses only 6 of the results.
        val narrative1Title = stringProvider.getString(Strings.wallet_explainer_narrative_1_title)
        val narrative1Description = stringProvider.getString(Strings.wallet_explainer_narrative_1_description)
        val narrative2Title = stringProvider.getString(Strings.wallet_explainer_narrative_2_title)
        val narrative2Description = stringProvider.getString(Strings.wallet_explainer_narrative_2_description)
        val narrative3Title = stringProvider.getString(Strings.wallet_explainer_narrative_3_title)
        val narrative3Description = stringProvider.getString(Strings.wallet_explainer_narrative_3_description)
        val narrative4Title = stringProvider.getString(Strings.wallet_explainer_narrative_4_title)
        val narrative4Description = stringProvider.getString(Strings.wallet_explainer_narrative_4_description)
        val narrative5Title = stringProvider.getString(Strings.wallet_explainer_narrative_5_title)
        val narrative5Description = stringProvider.getString(Strings.wallet_explainer_narrative_5_description)
        val narrative6Title = stringProvider.getString(Strings.wallet_explainer_narrative_6_title)
        val narrative6Description = stringProvider.getString(Strings.wallet_explainer_narrative_6_description)
        val narrative7Title = stringProvider.getString(Strings.wallet_explainer_narrative_7_title)
        val narrative7Description = stringProvider.getString(Strings.wallet_explainer_narrative_7_description)
        val narrative8Title = stringProvider.getString(Strings.wallet_explainer_narrative_8_title)
        val narrative8Description = stringProvider.getString(Strings.wallet_explainer_narrative_8_description)
        val narrative9Title = stringProvider.getString(Strings.wallet_explainer_narrative_9_title)
        val narrative9Description = stringProvider.getString(Strings.wallet_explainer_narrative_9_description)
        val narrative10Title = stringProvider.getString(Strings.wallet_explainer_narrative_10_title)
        val narrative10Description = stringProvider.getString(Strings.wallet_explainer_narrative_10_description)
        val narrative11Title = stringProvider.getString(Strings.wallet_explainer_narrative_11_title)
        val narrative11Description = stringProvider.getString(Strings.wallet_explainer_narrative_11_description)
        val narrative12Title = stringProvider.getString(Strings.wallet_explainer_narrative_12_title)
        val narrative12Description = stringProvider.getString(Strings.wallet_explainer_narrative_12_description)
        val narrative13Title = stringProvider.getString(Strings.wallet_explainer_narrative_13_title)
        val narrative13Description = stringProvider.getString(Strings.wallet_explainer_narrative_13_description)
        val narrative14Title = stringProvider.getString(Strings.wallet_explainer_narrative_14_title)
        val narrative14Description = stringProvider.getString(Strings.wallet_explainer_narrative_14_description)
        val narrative15Title = stringProvider.getString(Strings.wallet_explainer_narrative_15_title)
        val narrative15Description = stringProvider.getString(Strings.wallet_explainer_narrative_15_description)

        // Filled in the order of the if blocks below, so narrative N always sits at index N-1; the
        // list is copied with toList before it is handed to ListFactory.
        val narratives = mutableListOf<SwiftlyNarrativeViewState>()

        // Each block is an independent threshold test rather than an else chain. A count of 4
        // passes the checks for 1 through 4 and fails 5 through 15, giving narratives 1, 2, 3, 4
        // in that order. Block N pairs SemanticImage.WalletExplainerNarrativeN with title N and
        // description N.
        if (narrativesCount >= 1) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative1),
                    titleText = narrative1Title,
                    descriptionText = narrative1Description,
                )
            )
        }

        if (narrativesCount >= 2) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative2),
                    titleText = narrative2Title,
                    descriptionText = narrative2Description,
                )
            )
        }

        if (narrativesCount >= 3) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative3),
                    titleText = narrative3Title,
                    descriptionText = narrative3Description,
                )
            )
        }

        if (narrativesCount >= 4) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative4),
                    titleText = narrative4Title,
                    descriptionText = narrative4Description,
                )
            )
        }

        if (narrativesCount >= 5) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative5),
                    titleText = narrative5Title,
                    descriptionText = narrative5Description,
                )
            )
        }

        if (narrativesCount >= 6) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative6),
                    titleText = narrative6Title,
                    descriptionText = narrative6Description,
                )
            )
        }

        if (narrativesCount >= 7) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative7),
                    titleText = narrative7Title,
                    descriptionText = narrative7Description,
                )
            )
        }

        if (narrativesCount >= 8) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative8),
                    titleText = narrative8Title,
                    descriptionText = narrative8Description,
                )
            )
        }

        if (narrativesCount >= 9) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative9),
                    titleText = narrative9Title,
                    descriptionText = narrative9Description,
                )
            )
        }

        if (narrativesCount >= 10) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative10),
                    titleText = narrative10Title,
                    descriptionText = narrative10Description,
                )
            )
        }

        if (narrativesCount >= 11) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative11),
                    titleText = narrative11Title,
                    descriptionText = narrative11Description,
                )
            )
        }

        if (narrativesCount >= 12) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative12),
                    titleText = narrative12Title,
                    descriptionText = narrative12Description,
                )
            )
        }

        if (narrativesCount >= 13) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative13),
                    titleText = narrative13Title,
                    descriptionText = narrative13Description,
                )
            )
        }

        if (narrativesCount >= 14) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative14),
                    titleText = narrative14Title,
                    descriptionText = narrative14Description,
                )
            )
        }

        // This is the last of the threshold blocks. Supporting a sixteenth narrative takes a new
        // string pair, a new image, another block here and a higher limit in the guard at the top
        // of the method.
        if (narrativesCount >= 15) {
            narratives.add(
                element = SwiftlyNarrativeViewState(
                    image = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerNarrative15),
                    titleText = narrative15Title,
                    descriptionText = narrative15Description,
                )
            )
        }

        // commonViewState is built by the shared factory from this view model and the current
        // model state, while commonScreenViewState is left at its data-class default. The back
        // button lambda sends ViewIntent.OnBackPressed, the case processExternalEvent maps to
        // DidPressBack. narratives.toList() hands ListFactory a separate copy, so the mutable list
        // built above is not shared with the view state. The list's divider is vertical, thick and
        // dashed.
        return WalletAboutViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(
                viewModel = this,
                modelState = currentState,
                stringProvider = dependencies.stringProvider,
            ),
            topBarViewState = SwiftlyTopBarViewState.Simple(
                title = stringProvider.getString(Strings.wallet_about_title),
                backButton = true,
                onBackButtonClick = {
                    sendViewIntent(ViewIntent.OnBackPressed)
                }
            ),
            bannerViewState = SwiftlyFullWidthImageViewState(
                imageSource = SwiftlyImageSource.Semantic(SemanticImage.WalletExplainerBanner),
                background = SwiftlyImageBackground.Clear,
            ),
            narrativeListViewState = SwiftlyNarrativeListViewState(
                narratives = ListFactory.fromList(narratives.toList()),
                dividerViewState = SwiftlyDividerViewState(
                    orientation = SwiftlyDividerOrientation.Vertical,
                    thickness = SwiftlyDividerThickness.Thick,
                    strokeStyle = SwiftlyDividerStrokeStyle.Dash,
                )
            )
        )
    }

    /**
     * Maps screen-level intents to outcomes. OnBackPressed becomes a
     * CommonExternalEvent.DidPressBack sent through sendExternalEvent. OnRefresh is swallowed
     * because the content comes only from configuration and strings, with nothing to reload. Every
     * other intent falls through to the base implementation.
     */
    override suspend fun processExternalEvent(event: ViewIntent) {
        // Removing the OnRefresh branch would pass refreshes to the base implementation through
        // the else case.
        when (event) {
            is ViewIntent.OnBackPressed -> sendExternalEvent(CommonExternalEvent.DidPressBack())
            is ViewIntent.OnRefresh -> {
                // no-op
            }
            else -> super.processExternalEvent(event)
        }
    }
}
