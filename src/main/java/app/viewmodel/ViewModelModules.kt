/*
 * Builds one Koin module that creates a fixed group of handlers eagerly, puts each one into a set
 * registered under one string qualifier, and then hands that set to a reactnative FeatureModule.
 * That FeatureModule is then wrapped in a ViewModelWrapper as its view model manager. Every
 * handler is defined the same way, so adding a new one means copying one of the eager single
 * blocks.
 */
package app.viewmodel

import app.di.declareSet
import app.di.getSet
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import app.deals.viewmodel.DealsRegistryViewModel
import app.deals.viewmodel.DealsListViewModel
import app.challenges.viewmodel.ChallengeSearchViewModel
import app.challenges.viewmodel.ChallengeListViewModel
import app.rebates.viewmodel.RebatesViewModel
import app.cashback.viewmodel.CashbackViewModel
import app.phonekey.viewmodel.PhoneKeyViewModel
import app.coupons.viewmodel.CouponsViewModel
import loyalty.viewmodels.CouponDetailsViewModelHandler
import loyalty.viewmodels.RebatesListCompositeViewModelHandler
import loyalty.viewmodels.RebatesListCompositeWidgetViewModelHandler
import loyalty.viewmodels.RebatesListBinder
import loyalty.viewmodels.RebatesWidgetBinder
import app.cashback.binding.CashbackBalanceBinding
import app.cashback.binding.CashbackEmailBinding
import gardezo.BraleVoFeature
import reactnative.feature.FeatureModule
import app.feature.FeatureModule as Handler
import reactnative.viewmodel.ViewModelWrapper

class ViewModelModules {
    /**
     * The same qualifier must be used for declaring the set, for each add, and for the
     * FeatureModule lookup; if any of them used a different qualifier, it would read or fill a
     * different set.
     */
    private val qualifier = StringQualifier("viewModelHandlersQualifier")

    /**
     * Returns a list holding just one module, so callers can load it together with other module
     * lists.
     */
    fun createViewModelModules() = listOf(module {

        // Handler is the import alias for app.feature.FeatureModule, not the reactnative
        // FeatureModule used below. The set must be declared before the singles below call getSet
        // with this qualifier.
        declareSet<Handler<*>>(qualifier)

        // Each handler is created at start and adds itself to the qualified handler set
        single(createdAtStart = true) {
            emptyParametersHolder()
            // The constructor gets a lambda rather than an instance, so get() resolves its
            // dependency only when the handler calls it, not while the module is being built.
            DealsRegistryViewModel({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            ChallengeSearchViewModel({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            ChallengeListViewModel({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            DealsListViewModel({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            CouponDetailsViewModelHandler({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            RebatesListBinder({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            CashbackBalanceBinding({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            CashbackEmailBinding({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            CouponsViewModel({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            RebatesListCompositeViewModelHandler({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            RebatesListCompositeWidgetViewModelHandler({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            RebatesWidgetBinder({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            RebatesViewModel({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            BraleVoFeature({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            PhoneKeyViewModel({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        single(createdAtStart = true) {
            emptyParametersHolder()
            CashbackViewModel({ get() }).also { getSet<Handler<*>>(qualifier).add(it) }
        }

        // This single is not created at start, so Koin builds it lazily on first request; by then
        // the eager singles above have normally run and added themselves to the set it receives.
        single { FeatureModule(getSet(qualifier)) }

        single {
            // Asks for the type explicitly, so Koin resolves the reactnative FeatureModule rather
            // than any aliased Handler type.
            ViewModelWrapper(viewModelManager = get<FeatureModule>())
        }
    })
}
