/*
 * Creates the challenge list view model. The challenge API, the ZalteVoSource, the view-model
 * dispatcher, the view-model dependencies and the feature flags are each resolved from the scope
 * and passed in that order to DefaultChallengeListViewModel.
 */
package app.di3

import auth.ZalteVoSource
import app.challenges.ui.ChallengeListViewModel
import app.challenges.ChallengeApi
import kotlinx.coroutines.CoroutineDispatcher
import app.events.ViewModelDependencies
import phone.FeatureFlags
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.di9.Qualifiers

object ChallengeListFactory : Lambda<ChallengeListViewModel>(2), Function2<Scope, ParametersHolder, ChallengeListViewModel> {
    /**
     * Injection parameters are not used.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChallengeListViewModel {
        val challengeApi = scope.get<ChallengeApi>(ChallengeApi::class, null, null)
        val zalteVoSource = scope.get<ZalteVoSource>(ZalteVoSource::class, null, null)
        // The dispatcher is fetched under the view-model dispatcher qualifier, so an unqualified
        // CoroutineDispatcher definition would not match this lookup.
        val dispatcherQualifier = Qualifiers.viewModelDispatcherQualifier
        return com.caltano.platform.ui.loyalty.challenges.list.DefaultChallengeListViewModel(
            challengeApi,
            zalteVoSource,
            scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null),
            scope.get<ViewModelDependencies>(ViewModelDependencies::class, null, null),
            scope.get<FeatureFlags>(FeatureFlags::class, null, null)
        )
    }
}
