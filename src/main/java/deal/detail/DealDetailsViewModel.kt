/*
 * Runs the deal details screen. It loads one deal by the id stored when the screen is attached,
 * keeps it in model state, and turns that state into a view state with a deal card, a terms footer
 * and a phone key tile flag. It also manages up to two child view models, an optional product
 * carousel and the phone key tile. Each child gets its own arguments, and a product picked in the
 * carousel is passed outward as a product-selected intent. A successful load sends the deal's UPCs
 * to the carousel, and a failed load clears the deal.
 */
package deal.detail

import auth.AuthStateMachine
import app.defaults.ConfigSpec
import app.defaults.ProductCarouselAction
import app.defaults.ProductCarouselArguments
import app.defaults.ProductCarouselIntent
import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.phonekey.PhoneKeyTileViewModel as CouponsMapper
import composite.CompositeViewModel
import analytics.events.DealDetailsView
import kotlinx.coroutines.CoroutineDispatcher
import app.deals2.buildFlagViewState
import auth.AuthState
import flags.toFlagType
import deals.Deal
import com.caltano.platform.feature.deals.presentation.dealdetails.DealDetailsArguments
import com.caltano.platform.feature.deals.presentation.dealdetails.DealDetailsViewState
import app.category.CategoryRepository
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import outcome.Outcome
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyDealCardCoreViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileArguments
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileContext

/**
 * listOfNotNull drops a null productViewModel, so the composite has either just the phone key tile
 * or both children.
 */
internal class DealDetailsViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val interactor: CategoryRepository,
    val productViewModel: ConfigSpec?,
    override val phoneKeyTileViewModel: CouponsMapper,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
) : CompositeViewModel<
        DealDetailModelState,
        DealDetailsArguments,
        DealDetailEvent,
        DealDetailsViewState,
        DealDetailIntent
        >(
    listOfNotNull(
        productViewModel,
        phoneKeyTileViewModel,
    ),
    singleThreadDispatcher,
    viewModelDependencies,
    DealDetailsViewStateMapper
), DetailsViewModel {

    // This getter reads the provider on every access instead of caching, so each view state uses
    // the loyalty config current at that moment.
    private val config get() = viewModelDependencies.appConfigurationProvider.loyaltyConfig

    // A null deal, whether not loaded yet or cleared after an error, gives a skeleton card.
    // Otherwise only the first image URL is used, and the subtitle joins the dates as "begin -
    // end". The flag is shown only when both the category and its flag are non-null.
    private fun toDealCardState(deal: Deal?): SwiftlyDealCardCoreViewState {
        if (null == deal) {
            return SwiftlyDealCardCoreViewState.createSkeleton()
        }
        return SwiftlyDealCardCoreViewState(
            titleText = deal.title,
            imageSource = deal.imageUrls.firstOrNull()?.let { SwiftlyImageSource.Remote(it) },
            labelText = deal.brandName,
            subtitleText = "${deal.beginAt} - ${deal.endAt}",
            flag = deal.category?.flag?.let { flag ->
                buildFlagViewState(flag, viewModelDependencies.stringProvider)
            },
        )
    }

    // Only a carousel product selection is acted on. Every other child event is ignored.
    override fun onChildEvent(externalEvent: ExternalEvent) {
        if (externalEvent is ProductCarouselAction.ProductSelected) {
            sendExternalEvent(DealDetailIntent.ProductSelected(productId = externalEvent.productId))
        }
    }

    // Children are matched against the two held view models. When productViewModel is null, its
    // branch cannot match a non-null child, and any unmatched child throws.
    override fun createChildArgs(child: ViewModel<Arguments, *, *, *>, args: DealDetailsArguments): Arguments {
        return when(child) {
            productViewModel -> ProductCarouselArguments(
                productUpcs = args.productUpcs,
            )
            phoneKeyTileViewModel -> PhoneKeyTileArguments(
                context = PhoneKeyTileContext.Deal
            )
            else -> throw IllegalArgumentException("Unknown child view model: $child")
        }
    }

    override suspend fun handleIntent(state: DealDetailModelState, intent: DealDetailEvent) {}

    // The phone key tile is shown only when the session is not anonymous and the deals
    // configuration allows showing and editing the phone number. Without a deal, the terms footer
    // is an empty string.
    override fun createViewState(currentState: DealDetailModelState) = DealDetailsViewState(
        commonViewState = CommonViewStateFactory.createCommonViewState(
            viewModel = this,
            modelState = currentState,
            stringProvider = viewModelDependencies.stringProvider
        ),
        deal = toDealCardState(currentState.deal),
        headlineMessage = viewModelDependencies.stringProvider.getString(Strings.deals_details_headline_message),
        footerTitle = SwiftlyHeadlineViewState.Simple(
            title = viewModelDependencies.stringProvider.getString(Strings.deals_terms_and_conditions_label),
        ),
        footerContent = currentState.deal?.termsAndConditions ?: "",
        showPhoneKeyTile = sessionInteractor.getState() !is AuthState.AuthStateAnonymous<*> && config.dealsConfiguration.showAndEditPhoneNumber
    )

    // The base attach runs first, then the dealId is saved so the data loader can read it from
    // model state.
    override fun onAttached(args: DealDetailsArguments) {
        super.onAttached(args)

        updateState {
            it.copy(dealId = args.dealId)
        }
    }

    // The reload flag is passed straight to fetchDeal. On success, a view analytics event is
    // logged with the deal's flag type, which is null when there is no category flag.
    override suspend fun createDataLoader(reload: Boolean): Outcome<*, *> {
        return interactor
            .fetchDeal(currentModelState().dealId, reload)
            .doOnSuccess { deal ->
                viewModelDependencies.logger.log(
                    DealDetailsView(
                        dealId = currentModelState().dealId,
                        flagType = deal.category?.flag?.let(::toFlagType)
                    )
                )
                updateState { it.copy(deal = deal) }
                // Keep the product carousel in sync with the deal's products
                productViewModel?.sendIntent(ProductCarouselIntent.UpcsChanged(deal.upcs))
            }
            .doOnError { updateState { it.copy(deal = null) } }
    }

    companion object
}
