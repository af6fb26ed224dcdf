/*
 * Drives the category menu screen by composing four child view models: the category list, the
 * current-store picker, and the top and bottom ad slots. Each child gets its arguments from
 * createChildArgs. Child events arrive in onChildEvent, where they become outward menu actions or
 * a refresh. The top bar's search tap goes through handleIntent as an internal intent before it
 * leaves as an action. The back tap goes out directly as a view intent.
 */
package app.categorymenu

import app.ads.events.AdEvent
import app.categorylist.CategoryListArgs
import app.categorylist.CategoryListEffect
import app.categorylist.CategoryListViewModel
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewModelDependencies
import ads3.AdsViewModel
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import composite.CompositeViewModel
import feature.currentstore.presentation.UsersCurrentStoreArguments
import feature.currentstore.presentation.UsersCurrentStoreEvent
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import kmp.kmpListOf
import kotlinx.coroutines.CoroutineDispatcher

class CategoryMenuViewModel(
    val usersCurrentStoreViewModel: UsersCurrentStoreViewModel,
    val categoryListViewModel: CategoryListViewModel,
    val topAdsViewModel: AdsViewModel,
    val bottomAdsViewModel: AdsViewModel,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies
) : CompositeViewModel<
    CategoryMenuScreenModelState,
    CategoryMenuArguments,
    CategoryMenuEvent,
    CategoryMenuScreenViewState,
    CategoryMenuAction>(
    childViewModels = listOf(
        categoryListViewModel,
        usersCurrentStoreViewModel,
        topAdsViewModel,
        bottomAdsViewModel
    ),
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = CategoryMenuInitialState()
), CategoryMenuFeature {

    /**
     * Translates child events. Any event not matched here is ignored, because the when has no else
     * branch.
     */
    override fun onChildEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is CategoryListEffect.DidPressCategory -> {
                sendExternalEvent(
                    CategoryMenuAction.DidUserPressCategory(
                        categoryId = externalEvent.categoryId,
                        categoryName = externalEvent.categoryName,
                        renderingTemplate = externalEvent.renderingTemplate
                    )
                )
            }
            is UsersCurrentStoreEvent.DidPressGotoStoreLocator -> {
                sendExternalEvent(CategoryMenuAction.DidPressStoreLocator)
            }
            is UsersCurrentStoreEvent.DidChangeStore -> {
                // A store change leads to a refresh of this screen instead of an outward action.
                sendViewIntent(ViewIntent.OnRefresh)
            }
            is AdEvent.DidSelectAd -> {
                sendExternalEvent(
                    CategoryMenuAction.DidSelectAd(
                        adActionName = externalEvent.adActionName,
                        adActionTarget = externalEvent.adActionTarget,
                        adActionType = externalEvent.adActionType
                    )
                )
            }
        }
    }

    /**
     * Chooses each child's arguments by comparing the child with the held properties in order. A
     * child that is none of these four makes the else branch throw.
     */
    override fun createChildArgs(
        child: ViewModel<Arguments2, *, *, *>,
        args: CategoryMenuArguments
    ): Arguments2 {
        return when (child) {
            usersCurrentStoreViewModel -> UsersCurrentStoreArguments()
            categoryListViewModel -> CategoryListArgs
            // Both ad slots use the same screen name and differ only by placement. If one instance
            // were passed as both top and bottom, the top branch would match first and no
            // HeroBottom request would be built.
            topAdsViewModel -> AdsArguments.Request(
                adScreenName = ScreenName.ProductCategoryMenu,
                adPlacementId = AdPlacement.HeroTop
            )
            bottomAdsViewModel -> AdsArguments.Request(
                adScreenName = ScreenName.ProductCategoryMenu,
                adPlacementId = AdPlacement.HeroBottom
            )
            else -> throw IllegalArgumentException("Unknown child $child")
        }
    }

    /**
     * Receives intents sent through sendIntent, such as the search icon tap from createViewState.
     * It turns the search press into the outward DidUserPressSearch action.
     */
    override suspend fun handleIntent(
        currentState: CategoryMenuScreenModelState,
        event: CategoryMenuEvent
    ) {
        when (event) {
            CategoryMenuEvent.OnUserPressedSearch -> {
                sendExternalEvent(CategoryMenuAction.DidUserPressSearch)
            }
        }
    }

    /**
     * Builds the screen view state from the model state, passing the merged child view state
     * through and creating a new top bar.
     */
    override fun createViewState(currentState: CategoryMenuScreenModelState): CategoryMenuScreenViewState {
        // The title comes from the string provider. The back button sends OnBackPressed directly,
        // and the search icon sends the internal OnUserPressedSearch intent.
        return CategoryMenuScreenViewState(
            commonViewState = currentState.commonViewState,
            topBarViewState = SwiftlyTopBarViewState.Simple(
                title = viewModelDependencies.stringProvider.getString((Strings.product_category_menu_screen_title)),
                true,
                onBackButtonClick = { sendViewIntent(ViewIntent.OnBackPressed) },
                trailingContent = kmpListOf(
                    TopBarTrailingContent.Icon(
                        icon = SemanticIcon.Search,
                        onTap = {
                            sendIntent(CategoryMenuEvent.OnUserPressedSearch)
                        }
                    )
                )
            )
        )
    }
}
