/*
 * Builds RebatesWidgetViewModel from the view-model dispatcher, the view-model dependencies, the
 * cashback balance status view model and the progress tracker. Each is resolved inline in
 * constructor order.
 */
package app.di3

import kotlinx.coroutines.CoroutineDispatcher
import app.events.ViewModelDependencies
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.di9.Qualifiers
import loyalty.progress.ProgressTracker
import rebateswidget.RebatesWidgetViewModel as RebatesWidget
import cashbackstatus.CashbackBalanceStatusViewModel as RebatesRepository

object RebatesWidgetFactory : Lambda<RebatesWidget>(2), Function2<Scope, ParametersHolder, RebatesWidget> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RebatesWidget {
        // Unlike the two rebates list factories, this one passes no auth state machine, and the
        // dispatcher comes first in the argument list.
        val dispatcherQualifier = Qualifiers.viewModelDispatcherQualifier
        return com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetViewModel(
            scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null),
            scope.get<ViewModelDependencies>(ViewModelDependencies::class, null, null),
            scope.get<RebatesRepository>(RebatesRepository::class, null, null),
            scope.get<ProgressTracker>(ProgressTracker::class, null, null)
        )
    }
}
