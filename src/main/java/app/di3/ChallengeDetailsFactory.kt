/*
 * Builds the challenge details view model for Koin. invoke resolves the challenge API, the
 * view-model dispatcher, the shared view-model dependencies and the feature flags from the given
 * scope, then passes them by position to DefaultChallengeDetailsViewModel.
 */
package app.di3

import app.challenges.viewstate.ChallengeDetailsViewModel as ChallengeDetailsPresenter
import app.challenges.ChallengeApi
import kotlinx.coroutines.CoroutineDispatcher
import app.events.ViewModelDependencies
import phone.FeatureFlags
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.di9.Qualifiers

internal object ChallengeDetailsFactory : Lambda<ChallengeDetailsPresenter>(2), Function2<Scope, ParametersHolder, ChallengeDetailsPresenter> {
    /**
     * The ParametersHolder is never read, so injection parameters from a caller are ignored. If
     * any lookup has no definition, Koin throws before the view model is constructed.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChallengeDetailsPresenter {
        val challengeApi = scope.get<ChallengeApi>(ChallengeApi::class, null, null)
        val dispatcherQualifier = Qualifiers.viewModelDispatcherQualifier
        return com.caltano.platform.ui.loyalty.challenges.details.DefaultChallengeDetailsViewModel(
            challengeApi,
            scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null),
            scope.get<ViewModelDependencies>(ViewModelDependencies::class, null, null),
            scope.get<FeatureFlags>(FeatureFlags::class, null, null)
        )
    }
}
