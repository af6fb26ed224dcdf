/*
 * Assembles the composite challenge details screen model. It resolves the challenge details view
 * model, a nearby-stores view model for a specific location, the phone key tile view model, the
 * analytics tracker, the view-model dispatcher and the shared dependencies, then hands them to
 * ChallengeDetailsCompositeViewModel. Every dependency is looked up eagerly, so the composite is
 * built only when all of them resolve.
 */
package app.di3

import app.challenges.viewstate.ChallengeDetailsCompositeContract as ChallengeDetailsScreen
import app.challenges.viewstate.ChallengeDetailsViewModel as ChallengeDetailsPresenter
import kotlinx.coroutines.CoroutineDispatcher
import app.events.ViewModelDependencies
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.phonekey.PhoneKeyTileViewModel as CouponsMapper
import app.di9.Qualifiers
import app.nearbystores.NearbyStoresViewModelBase
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import loyalty.AnalyticsTracker

internal object ChallengeDetailsScreenFactory : Lambda<ChallengeDetailsScreen>(2), Function2<Scope, ParametersHolder, ChallengeDetailsScreen> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChallengeDetailsScreen {
        val presenter = scope.get<ChallengeDetailsPresenter>(ChallengeDetailsPresenter::class, null, null)
        // Koin keys this lookup by the raw NearbyStoresViewModelBase class. The SpecificLocation
        // type argument is erased and is not checked during resolution.
        val rewardsRemoteDataSource = scope.get<NearbyStoresViewModelBase<NearbyStoresArguments.SpecificLocation>>(NearbyStoresViewModelBase::class, null, null)
        val couponsMapper = scope.get<CouponsMapper>(CouponsMapper::class, null, null)
        val dispatcherQualifier = Qualifiers.viewModelDispatcherQualifier
        val dispatcher = scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null)
        val viewModelDependencies = scope.get<ViewModelDependencies>(ViewModelDependencies::class, null, null)
        val analyticsTracker = scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
        // The arguments follow a different order from the lookups above: the analytics tracker
        // comes before the dispatcher here.
        return com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsCompositeViewModel(
            presenter,
            rewardsRemoteDataSource,
            couponsMapper,
            analyticsTracker,
            dispatcher,
            viewModelDependencies
        )
    }
}
