package app.viewmodel

import app.di.declareSet
import app.di.getSet
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import app.deals2.DealsSource
import app.deals.viewmodel.DealsRegistryViewModel
import app.deals.viewmodel.DealsListViewModel
import app.challenges.viewmodel.ChallengeSearchViewModel
import app.challenges.viewmodel.ChallengeListViewModel
import app.rebates.viewmodel.RebatesViewModel
import app.cashback.viewmodel.CashbackViewModel
import app.phonekey.viewmodel.PhoneKeyViewModel
import app.coupons.viewmodel.CouponsViewModel
import loyalty.progress.ProgressTracker
import app.rebates.state.RebatesState
import app.loyalty.state.LoyaltyState
import bralevo.camera.ReceiptCamera
import app.analytics.AnalyticsTracker
import gallery.state.GalleryStore
import app.bralevo.upload.UploadBraleVoContract
import app.challenges.viewstate.ChallengeViewState
import app.challenges.ui.ChallengeScreen
import deal.detail.ServiceApi
import coupondetails.CartDataSource
import app.rebates.ui.RebatesUiState
import app.scroll.ScrollPosition
import app.challenges.state.ChallengeRepository
import app.phonekey.CouponsMapper
import loyalty.viewmodels.CouponDetailsViewModelHandler
import loyalty.viewmodels.RebatesListCompositeViewModelHandler
import loyalty.viewmodels.RebatesListCompositeWidgetViewModelHandler
import loyalty.viewmodels.RebatesListBinder
import loyalty.viewmodels.RebatesWidgetBinder
import app.cashback.binding.CashbackBalanceBinding
import app.cashback.binding.CashbackEmailBinding
import gardezo.BraleVoFeature
import reactnative.feature.FeatureModule
import reactnative.viewmodel.ViewModelWrapper

class ViewModelModules {
    /**
     * Every declareSet and getSet call in this module passes this same qualifier, so they all
     * refer to one handler set; a handler registered under another qualifier would never reach
     * FeatureModule.
     */
    private val qualifier = StringQualifier("viewModelHandlersQualifier")

    fun createViewModelModules() = listOf(module {

        // The set is declared before any single that adds to it, so each handler has a set to join
        // when it is built.
        declareSet(qualifier)

        // Each handler is created at start and adds itself to the qualified handler set
        single(createdAtStart = true) {
            emptyParametersHolder()
            // The dependency is passed as a lambda, so get runs only when the handler calls it,
            // not while it is built at start. The dependency therefore need not be resolvable this
            // early.
            DealsRegistryViewModel({ get<DealsSource>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            ChallengeSearchViewModel({ get<ProgressTracker>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            ChallengeListViewModel({ get<RebatesState>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            DealsListViewModel({ get<LoyaltyState>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            CouponDetailsViewModelHandler({ get<ReceiptCamera>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            RebatesListBinder({ get<AnalyticsTracker>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            CashbackBalanceBinding({ get<GalleryStore>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            CashbackEmailBinding({ get<UploadBraleVoContract>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            CouponsViewModel({ get<ChallengeViewState>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            RebatesListCompositeViewModelHandler({ get<ChallengeScreen>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            RebatesListCompositeWidgetViewModelHandler({ get<ServiceApi>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            RebatesWidgetBinder({ get<CartDataSource>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            RebatesViewModel({ get<RebatesUiState>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            BraleVoFeature({ get<ScrollPosition>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            PhoneKeyViewModel({ get<ChallengeRepository>() }).also { getSet(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            CashbackViewModel({ get<CouponsMapper>() }).also { getSet(qualifier).add(it) }
        }

        // This single is lazy, so it is built on first request and receives the set as the eager
        // singles filled it. A handler declared without createdAtStart would be missing unless
        // something resolved it earlier.
        single { FeatureModule(getSet(qualifier)) }

        single {
            // FeatureModule comes from the single above, so the wrapper shares the one instance
            // built over the handler set.
            ViewModelWrapper(featureModule = get())
        }
    })
}
