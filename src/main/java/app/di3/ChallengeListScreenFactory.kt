/*
 * Builds the challenge list screen component. It combines the challenge list view model, the
 * current-store view model and two ad view models with the view-model dispatcher and dependencies.
 * All six are resolved before ChallengeListComponent is constructed, and the lookup order differs
 * from the constructor order.
 */
package app.di3

import ads3.AdsViewModel
import app.challenges.ui.ChallengeListCompositeComponent as ChallengeListScreen
import app.challenges.ui.ChallengeListViewModel
import kotlinx.coroutines.CoroutineDispatcher
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import app.events.ViewModelDependencies
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.di9.Qualifiers

object ChallengeListScreenFactory : Lambda<ChallengeListScreen>(2), Function2<Scope, ParametersHolder, ChallengeListScreen> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChallengeListScreen {
        val challengeListViewModel = scope.get<ChallengeListViewModel>(ChallengeListViewModel::class, null, null)
        // Both AdsViewModel lookups use the same class and no qualifier. They yield one shared
        // instance if that definition is a single, and two separate instances if it is a factory.
        val adsViewModel = scope.get<AdsViewModel>(AdsViewModel::class, null, null)
        val adsViewModel2 = scope.get<AdsViewModel>(AdsViewModel::class, null, null)
        val dispatcherQualifier = Qualifiers.viewModelDispatcherQualifier
        val dispatcher = scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null)
        val viewModelDependencies = scope.get<ViewModelDependencies>(ViewModelDependencies::class, null, null)
        val usersCurrentStoreViewModel = scope.get<UsersCurrentStoreViewModel>(UsersCurrentStoreViewModel::class, null, null)
        return com.caltano.platform.ui.loyalty.challenges.list.ChallengeListComponent(
            challengeListViewModel,
            usersCurrentStoreViewModel,
            adsViewModel,
            adsViewModel2,
            dispatcher,
            viewModelDependencies
        )
    }
}
