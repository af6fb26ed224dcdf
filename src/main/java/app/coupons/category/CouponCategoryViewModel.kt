/*
 * Coordinates a coupon category screen built from five child view models: a category source, a
 * coupon and rebate list, the user's current store, and top and bottom ad slots. createChildArgs
 * gives each child its starting arguments, all based on one effective category id. After that,
 * behaviour happens only in onChildEvent. A category change is sent to the list and to both ad
 * slots, while ad, search and store-locator actions are sent upward as analytics events.
 */
package app.coupons.category

import app.ads.events.AdEvent as AdExternalEvent
import ads3.AdsViewModel
import app.rennorix.CouponsAndRebatesListArguments
import app.rennorix.CouponsAndRebatesListEmptyStateConfig
import app.rennorix.OfferUseCase
import app.events.Arguments
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewModel
import app.events.ViewModelDependencies
import composite.CompositeViewModel
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.presentation.ads.AdEvent
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsLayout
import com.caltano.platform.ui.loyalty.coupons.CouponsListEvent
import com.caltano.platform.ui.loyalty.coupons.CouponsViewAction
import coupons.categorymenu.CouponsCategoryMenuAnalyticsEvent
import feature.currentstore.presentation.UsersCurrentStoreArguments
import feature.currentstore.presentation.UsersCurrentStoreEvent
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Both ad children have the same type, so createChildArgs tells them apart only by equality with
 * these properties. If one instance were passed for both, it would get the top-placement
 * arguments.
 */
internal class CouponCategoryViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    override val couponCategoryViewModel: CouponsPagingSource,
    override val couponsAndRebatesListViewModel: OfferUseCase,
    override val usersCurrentStoreViewModel: UsersCurrentStoreViewModel,
    override val topAdsViewModel: AdsViewModel,
    override val bottomAdsViewModel: AdsViewModel,
) : CompositeViewModel<
        CouponCategoryCompositeModelState,
        CouponCategoryCompositeArguments,
        CouponCategoryCompositeEvent,
        CouponCategoryCompositeViewState,
        ExternalEvent,
        >(
        childViewModels = listOf(
            couponCategoryViewModel,
            couponsAndRebatesListViewModel,
            usersCurrentStoreViewModel,
            topAdsViewModel,
            bottomAdsViewModel,
        ),
        singleThreadDispatcher = singleThreadDispatcher,
        viewModelDependencies = viewModelDependencies,
        CouponCategoryCompositeModelStateFactory,
    ),
    CouponCategoryCompositeViewModel {

    override fun onChildEvent(event: ExternalEvent) {
        when (event) {
            is CouponCategoryAction.DidChangeCategory -> {
                // The list is told the new category so that its data follows the selection.
                couponsAndRebatesListViewModel.sendIntent(CouponsListEvent.OnSelectedCategoryChanged(event.categoryId))

                // Both ad slots reload for the new category and differ only in placement, matching
                // the requests built in createChildArgs.
                topAdsViewModel.sendIntent(AdEvent.OnAdRefreshed(AdsArguments.Request(ScreenName.CouponCategoryDetails, AdPlacement.HeroTop, event.categoryId)))
                bottomAdsViewModel.sendIntent(AdEvent.OnAdRefreshed(AdsArguments.Request(ScreenName.CouponCategoryDetails, AdPlacement.HeroBottom, event.categoryId)))
            }
            is AdExternalEvent.DidSelectAd -> {
                // The ad's action name, target and type are copied into the analytics event.
                sendExternalEvent(CouponsCategoryMenuAnalyticsEvent.DidSelectAd(event.adActionName, event.adActionTarget, event.adActionType))
            }
            // This case is matched by equality, not by type.
            CouponCategoryAction.DidPressSearch -> {
                sendExternalEvent(CouponsCategoryMenuAnalyticsEvent.DidClickSearch)
            }
            is CouponsViewAction -> {
                // Coupon list actions are passed upward unchanged instead of being converted.
                sendExternalEvent(event)
            }
            is UsersCurrentStoreEvent.DidPressGotoStoreLocator -> {
                // Store-locator presses become an analytics event. Any event not matched here,
                // including other store events, is dropped.
                sendExternalEvent(CouponsCategoryMenuAnalyticsEvent.DidGoToStoreLocator)
            }
            else -> { }
        }
    }

    /**
     * Runs once per child with the same composite arguments, and any other child raises an
     * IllegalStateException. For example, when selectedCategoryId is null, every category-aware
     * child gets "*": the list fetches ByState(null, "*") and both ad requests carry "*".
     */
    override fun createChildArgs(child: ViewModel<Arguments2, *, *, *>, args: CouponCategoryCompositeArguments): Arguments {
        // Without a selected category, all categories are requested
        val effectiveCategoryId = args.selectedCategoryId ?: "*"
        return when (child) {
            couponCategoryViewModel -> CouponCategoryArguments(effectiveCategoryId, args.availableCategories)
            // The list always uses a grid layout, and when empty it shows a basket icon with the
            // localized no-coupons text.
            couponsAndRebatesListViewModel -> CouponsAndRebatesListArguments(
                dataDisplayMode = CouponsLayout.Grid(),
                dataFetchMode = CouponsAndRebatesListDataFetchMode.ByState(null, effectiveCategoryId),
                emptyStateConfig = CouponsAndRebatesListEmptyStateConfig(
                    gridEmptyStateViewState = SwiftlyEmptyStateViewState(
                        icon = SemanticIcon.Basket,
                        iconColor = SemanticColor.AccentsAccent,
                        text = viewModelDependencies.stringProvider.getString(Strings.coupon_category_no_coupons),
                    ),
                ),
            )
            topAdsViewModel -> AdsArguments.Request(ScreenName.CouponCategoryDetails, AdPlacement.HeroTop, effectiveCategoryId)
            bottomAdsViewModel -> AdsArguments.Request(ScreenName.CouponCategoryDetails, AdPlacement.HeroBottom, effectiveCategoryId)
            // The store arguments do not depend on the category selection.
            usersCurrentStoreViewModel -> UsersCurrentStoreArguments()
            else -> error("Unknown child $child")
        }
    }

    /**
     * Composite intents are ignored, so all behaviour comes through onChildEvent.
     */
    override suspend fun handleIntent(state: CouponCategoryCompositeModelState, intent: CouponCategoryCompositeEvent) = Unit

    /**
     * Only the common view state is exposed, and no child state is copied in here.
     */
    override fun createViewState(currentState: CouponCategoryCompositeModelState) = CouponCategoryCompositeViewState(
        commonViewState = currentState.commonViewState,
    )

    companion object
}
