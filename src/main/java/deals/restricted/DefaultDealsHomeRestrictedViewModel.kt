/*
 * Coordinates a deals home screen built from four child view models: a category picker, a deals
 * list, and top and bottom ad banners. Each child gets its arguments here. A category choice is
 * forwarded to the list as an intent, and deal and ad selections are re-emitted as this screen's
 * events. Loading state comes from the picker and list view states, and the toast flag set on
 * attach is cleared by a delayed job.
 */
package deals.restricted

import app.ads.events.AdEvent
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewModelDependencies
import app.events.ViewModel
import composite.CompositeViewModel
import deals.DealsCategoriesArguments
import deals.DealsCategoriesEffect
import deals.DealsCategoriesViewModel
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListAction
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListArguments
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListExternalEvent
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.MviModel
import com.caltano.platform.presentation.ads.AdsArguments
import kotlinx.coroutines.CoroutineDispatcher
import dealsui.DealsListViewModel
import kotlinx.coroutines.flow.collect
import ads3.AdsViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine

/**
 * The children given to the base class are the categories picker, the deals list and the two
 * banners. createChildArgs must recognise each one, because any other child makes it throw.
 */
class DefaultDealsHomeRestrictedViewModel(singleThreadDispatcher: CoroutineDispatcher,
                                          private val viewModelDependencies: ViewModelDependencies,
                                          override val categoriesViewModel: DealsCategoriesViewModel,
                                          override val dealsListViewModel: DealsListViewModel,
                                          override val adsTopBannerViewModel: AdsViewModel,
                                          override val adsBottomBannerViewModel: AdsViewModel
                                          ) :
    CompositeViewModel<DealsHomeRestrictedModelState, DealsHomeRestrictedArguments, DealsHomeRestrictedIntent,
    DealsHomeRestrictedViewState, DealsHomeRestrictedEvent>(listOf(categoriesViewModel, dealsListViewModel, adsTopBannerViewModel, adsBottomBannerViewModel),
        singleThreadDispatcher, viewModelDependencies, DealsHomeRestrictedModelStateFactory
    ), DealsHomeRestrictedViewModel

{

    // The pending toast-hiding job, or null when none is pending; DismissToast checks it so hides
    // do not stack.
    private var promptJob: Job? = null


    override fun onAttached(args: DealsHomeRestrictedArguments) {
        super.onAttached(args)
        observePromptsAndLoading()

        // The toast is only ever turned on here. A false flag leaves the default off, and hiding
        // the toast is left to DismissToast.
        if(args.shouldShowEAIVSuccess){
            updateState {
               it.copy(shouldShowVerificationSuccessToast = true)
            }
        }
    }

    // Merges the loading states of the categories and deals list children into the common state
    private fun observePromptsAndLoading() {
        // combine emits each time either child publishes, once both have emitted at least once,
        // and collect keeps it running inside the launched coroutine.
        launch { combine(categoriesViewModel.viewStateFlow, dealsListViewModel.viewStateFlow) { categoryState, listViewState ->
            updateState {
                // For example, categories Loading(false) with list Loading(true) gives
                // Loading(true), Loading(false) with a list that is not loading gives
                // Loading(false), and neither loading gives Initialized, whatever other state a
                // child holds.
                val newDataLoadState = listOf(
                    categoryState.commonViewState.dataLoadState,
                    listViewState.commonViewState.dataLoadState
                ).filterIsInstance<LoadState.Loading>().let { loadingState ->
                    if (loadingState.isNotEmpty()) {
                        val isRefreshing = loadingState.any { it.isRefreshing }
                        LoadState.Loading(isRefreshing)
                    } else LoadState.Initialized
                }
                // Only dataLoadState changes; the toast flag and the children's view state are
                // kept.
                it.copy(
                    commonState = it.commonState.copy(dataLoadState = newDataLoadState)
                )
            }
        }.collect() }
    }

    // Events matching none of the three cases are dropped.
    override fun onChildEvent(event: ExternalEvent) {
        val externalEvent = event
        when {
            // If the list does not match the MviModel cast, the category selection goes nowhere.
            externalEvent is DealsCategoriesEffect.DealCategorySelected -> {
                (dealsListViewModel as? MviModel<*, *, DealsListAction, *, *>)?.sendIntent(DealsListAction.CategorySelected(externalEvent.categoryUI))
            }
            // Keeps the deal id and upcs, so the outer screen sees the same selection under its
            // own event type.
            externalEvent is DealsListExternalEvent.DidSelectDeal -> sendExternalEvent(
                DealsHomeRestrictedEvent.OnDealSelected(externalEvent.dealId, externalEvent.upcs)
            )
            // Copies the ad's name, target and type field by field into this screen's event.
            externalEvent is AdEvent.DidSelectAd -> sendExternalEvent(
                DealsHomeRestrictedEvent.DidSelectAd(
                    externalEvent.adActionName,
                    externalEvent.adActionTarget,
                    externalEvent.adActionType
                )
            )
        }
    }

    // Children are matched by equality against the four constructor children.
    override fun createChildArgs(
        child: ViewModel<Arguments2, *, *, *>,
        args: DealsHomeRestrictedArguments
    ): Arguments2 {
        return when {
            child == categoriesViewModel -> DealsCategoriesArguments.instance
            // the list's own arguments were missing (any other child throws): all the banner's deals
            child == dealsListViewModel -> DealsListArguments.All()
            // The two banners differ only in placement: HeroTop here and HeroBottom below, both
            // with an Unknown screen name.
            child == adsTopBannerViewModel -> AdsArguments.Request(
                adScreenName = ScreenName.Unknown,
                adPlacementId = AdPlacement.HeroTop
            )
            child == adsBottomBannerViewModel -> AdsArguments.Request(
                adScreenName = ScreenName.Unknown,
                adPlacementId = AdPlacement.HeroBottom
            )
            else -> throw IllegalArgumentException("Unknown child $child")
        }
    }

    override suspend fun handleIntent(
        state: DealsHomeRestrictedModelState,
        intent: DealsHomeRestrictedIntent
    ) {
        when (intent) {
            DealsHomeRestrictedIntent.DismissToast -> {

                // Hides the verification toast after four seconds, unless a hide is already pending
                if (promptJob == null || promptJob?.isActive == false) {
                    // launch returns at once, so the job is stored while its delay runs. A second
                    // DismissToast during that wait finds it active and starts nothing.
                    promptJob = launch {
                        promptJob?.let {
                            // For example, DismissToast at 0 s and again at 2 s still hides the
                            // toast only once, at 4 s.
                            delay(timeMillis = 4_000)
                            updateState {
                                it.copy(shouldShowVerificationSuccessToast = false)
                            }
                            // Clearing the job lets a later DismissToast schedule a new hide.
                            promptJob = null
                        }
                    }
                }
            }

        }

    }

    // commonScreenViewState is not set here, so it keeps its default.
    override fun createViewState(currentState: DealsHomeRestrictedModelState): DealsHomeRestrictedViewState =
        DealsHomeRestrictedViewState(
            commonViewState = currentState.childrenViewState,
            shouldShowVerificationSuccessToast = currentState.shouldShowVerificationSuccessToast

        )

    // Stores what the base class publishes, so createViewState and the model state's
    // commonViewState both pass it on.
    override fun publishCommonViewState(commonViewState: CommonViewState) {
        super.publishCommonViewState(commonViewState)
        updateState { it.copy(childrenViewState = commonViewState) }
    }

    companion object {
    }
}
