/*
 * Creates the rebates list composite view model. Its inputs are the progress tracker, the cashback
 * balance status view model, the view-model dispatcher, the view-model dependencies and the auth
 * state machine, all resolved from the scope at call time.
 */
package app.di3

import auth.AuthStateMachine
import kotlinx.coroutines.CoroutineDispatcher
import app.events.ViewModelDependencies
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.di9.Qualifiers
import loyalty.progress.ProgressTracker
import app.rebates.state.RebatesListCompositeViewModel as RebatesState
import cashbackstatus.CashbackBalanceStatusViewModel as RebatesRepository

object RebatesCompositeFactory : Lambda<RebatesState>(2), Function2<Scope, ParametersHolder, RebatesState> {
    /**
     * Injection parameters are ignored, and a missing definition makes Koin throw before
     * construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RebatesState {
        val progressTracker = scope.get<ProgressTracker>(ProgressTracker::class, null, null)
        val rebatesRepository = scope.get<RebatesRepository>(RebatesRepository::class, null, null)
        val dispatcherQualifier = Qualifiers.viewModelDispatcherQualifier
        // AuthStateMachine is looked up by its raw class with star projections, so its type
        // arguments are not checked during resolution.
        return com.caltano.platform.ui.loyalty.rebates.composite.RebatesListCompositeViewModel(
            progressTracker,
            rebatesRepository,
            scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null),
            scope.get<ViewModelDependencies>(ViewModelDependencies::class, null, null),
            scope.get<AuthStateMachine<*, *, *>>(AuthStateMachine::class, null, null)
        )
    }
}
