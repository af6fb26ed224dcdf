/*
 * Runs the coupon category menu on a composite view model with two children, the ads view model
 * and the current-store view model. After the view model is attached, it follows the auth state to
 * show or hide the clipped-coupons button. The data loader stores the fetched categories in the
 * model state. createViewState builds the top bar, the category grid and the common view state
 * from that model state. User intents and selected child events leave as external events, and
 * createChildArgs supplies each child's arguments.
 */
package coupons.categorymenu

import ads3.AdsViewModel
import app.ads.events.AdEvent
import app.coupons.CouponApi
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewModelDependencies
import auth.AuthStateMachine
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.createCommonViewState
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyCategoryGridViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyTileViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import composite.CompositeViewModel
import feature.currentstore.presentation.UsersCurrentStoreArguments
import feature.currentstore.presentation.UsersCurrentStoreEvent
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import kmp.kmpListOf
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import outcome.Outcome

/**
 * The coupon category menu (the loyalty list's `CartViewState`, in no file: written from its model and view state,
 * intents and the events the coupons router takes): the coupon categories of the coupons service as a grid under the
 * top bar with the search icon, the menu's ad slot and the shopper's current store. A chosen category is
 * `DidClickCouponCategory` (the router opens its coupons), the icon `DidClickSearch`, the ad and the store row's
 * locator go out as the menu's events; the clipped coupons button shows for a signed-in shopper.
 */
internal class DefaultCouponsCategoryMenuViewModel(
    dispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val couponsInteractor: CouponApi,
    override val adsViewModel: AdsViewModel,
    override val usersCurrentStoreViewModel: UsersCurrentStoreViewModel,
    private val authStateMachine: AuthStateMachine<*, *, *>,
) : CompositeViewModel<
    CouponsCategoryMenuModelState,
    CouponsCategoryMenuArguments,
    CouponsCategoryMenuIntent,
    CouponsCategoryMenuViewState,
    ExternalEvent,
    >(
    listOf(adsViewModel, usersCurrentStoreViewModel),
    dispatcher,
    viewModelDependencies,
    { CouponsCategoryMenuModelState(CommonState(), CommonViewState(), emptyList(), false) },
),
    CouponsCategoryMenuViewModel {

    // Super runs first, then a launched coroutine collects auth states. Each emission re-reads
    // isAuthenticated() instead of using the emitted value.
    override fun onAttached(args: CouponsCategoryMenuArguments) {
        super.onAttached(args)
        launch {
            authStateMachine.getStateFlow().collect {
                updateState { state -> state.copy(showUserClippedButton = authStateMachine.isAuthenticated()) }
            }
        }
    }

    // Only a successful outcome changes state. On failure the categories keep their previous
    // value, which is empty on a first load, and the outcome is returned unchanged either way.
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        val answer = couponsInteractor.getCouponCategories()
        if (answer is Outcome.Success) updateState { it.copy(categories = answer.dataValue) }
        return answer
    }

    // Matches children by equality against the two known view models. The ads child gets a request
    // for the menu's hero-top slot, the store child gets default arguments, and any other child
    // throws.
    override fun createChildArgs(child: ViewModel<Arguments2, *, *, *>, args: CouponsCategoryMenuArguments): Arguments2 =
        when (child) {
            adsViewModel -> AdsArguments.Request(ScreenName.CouponCategoryMenu, AdPlacement.HeroTop)
            usersCurrentStoreViewModel -> UsersCurrentStoreArguments()
            else -> error("Unknown child $child")
        }

    // Only ad selections and store-locator taps are passed on as the menu's analytics events;
    // every other child event is dropped.
    override fun onChildEvent(event: ExternalEvent) {
        when (event) {
            is AdEvent.DidSelectAd ->
                sendExternalEvent(CouponsCategoryMenuAnalyticsEvent.DidSelectAd(event.adActionName, event.adActionTarget, event.adActionType))
            is UsersCurrentStoreEvent.DidPressGotoStoreLocator -> sendExternalEvent(CouponsCategoryMenuAnalyticsEvent.DidGoToStoreLocator)
            else -> Unit
        }
    }

    // Neither intent changes the state. Each one only emits an event, and a category click carries
    // its category id.
    override suspend fun handleIntent(state: CouponsCategoryMenuModelState, intent: CouponsCategoryMenuIntent) {
        when (intent) {
            CouponsCategoryMenuIntent.OnSearchClicked -> sendExternalEvent(CouponsCategoryMenuAnalyticsEvent.DidClickSearch)
            is CouponsCategoryMenuIntent.OnCouponCategoryClicked ->
                sendExternalEvent(CouponsCategoryMenuAnalyticsEvent.DidClickCouponCategory(intent.categoryId))
        }
    }

    /** The categories show once loaded (skeleton tiles until then); a failed load shows the menu's own error. */
    override fun createViewState(currentState: CouponsCategoryMenuModelState): CouponsCategoryMenuViewState {
        val strings = viewModelDependencies.stringProvider
        // Only the Loaded state shows real tiles; any other load state shows the skeleton grid.
        val loaded = currentState.commonState.dataLoadState == LoadState.Loaded
        return CouponsCategoryMenuViewState(
            commonViewState = if (currentState.commonState.dataLoadState == LoadState.Failed) {
                // A failed load shows the common error view built from the model state. Otherwise
                // the children's combined view state is shown.
                createCommonViewState(currentState, strings)
            } else {
                currentState.childrenViewState
            },
            showUserClippedButton = currentState.showUserClippedButton,
            topBarViewState = SwiftlyTopBarViewState.Simple(
                title = strings.getString(Strings.coupon_category_menu_screen_title),
                backButton = true,
                onBackButtonClick = { sendViewIntent(ViewIntent.OnBackPressed) },
                trailingContent = kmpListOf(TopBarTrailingContent.Icon(SemanticIcon.Search, onTap = { sendIntent(CouponsCategoryMenuIntent.OnSearchClicked) })),
            ),
            swiftlyCategoryGridViewState = if (loaded) {
                // Categories without an id are left out, a missing name shows as empty text, and a
                // missing image URL gives a tile without an image. For example, three categories,
                // one of them without an id, give two tiles.
                SwiftlyCategoryGridViewState(
                    categories = currentState.categories.mapNotNull { category ->
                        category.id?.let { id ->
                            SwiftlyTileViewState(id, category.name.orEmpty(), category.imageUrl?.let { SwiftlyImageSource.Remote(it) })
                        }
                    }.toKmpList(),
                    onClick = { sendIntent(CouponsCategoryMenuIntent.OnCouponCategoryClicked(it)) },
                )
            } else {
                // Placeholder tiles shown until the categories have loaded.
                SwiftlyCategoryGridViewState.createSkeleton()
            },
        )
    }
}
