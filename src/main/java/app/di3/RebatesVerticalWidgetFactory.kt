/*
 * Creates the vertical rebates widget. RebatesListCompositeWidget gets the same five dependencies,
 * in the same order, as RebatesCompositeFactory passes: the progress tracker, the cashback balance
 * status view model, the view-model dispatcher, the view-model dependencies and the auth state
 * machine.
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
import cashbackstatus.CashbackBalanceStatusViewModel as RebatesRepository
import app.rebates.widget.RebatesListCompositeWidgetViewModel as RebatesVerticalWidget

object RebatesVerticalWidgetFactory : Lambda<RebatesVerticalWidget>(2), Function2<Scope, ParametersHolder, RebatesVerticalWidget> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RebatesVerticalWidget {
        // The tracker and cashback status are resolved first, and the rest are resolved inline in
        // argument order. Any missing definition makes Koin throw before the widget is built.
        val progressTracker = scope.get<ProgressTracker>(ProgressTracker::class, null, null)
        val rebatesRepository = scope.get<RebatesRepository>(RebatesRepository::class, null, null)
        val dispatcherQualifier = Qualifiers.viewModelDispatcherQualifier
        return com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidget(
            progressTracker,
            rebatesRepository,
            scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null),
            scope.get<ViewModelDependencies>(ViewModelDependencies::class, null, null),
            scope.get<AuthStateMachine<*, *, *>>(AuthStateMachine::class, null, null)
        )
    }
}
