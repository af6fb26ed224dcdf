/*
 * Supplies a ProgressTracker by building DefaultRebatesListViewModel. Its inputs are the
 * view-model dispatcher, the view-model dependencies, a rebate client, the ZalteVoSource and the
 * feature flags.
 */
package app.di3

import auth.ZalteVoSource
import kotlinx.coroutines.CoroutineDispatcher
import app.events.ViewModelDependencies
import phone.FeatureFlags
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.di9.Qualifiers
import loyalty.progress.ProgressTracker
import loyalty.rebates.RebateClient

internal object RebatesFactory : Lambda<ProgressTracker>(2), Function2<Scope, ParametersHolder, ProgressTracker> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProgressTracker {
        // The client and source are resolved before the dispatcher and dependencies, although the
        // constructor takes them later. If a definition is missing, Koin throws at the first
        // lookup that fails.
        val rebateClient = scope.get<RebateClient>(RebateClient::class, null, null)
        val zalteVoSource = scope.get<ZalteVoSource>(ZalteVoSource::class, null, null)
        val dispatcherQualifier = Qualifiers.viewModelDispatcherQualifier
        return com.caltano.platform.ui.loyalty.rebates.DefaultRebatesListViewModel(
            scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null),
            scope.get<ViewModelDependencies>(ViewModelDependencies::class, null, null),
            rebateClient,
            zalteVoSource,
            scope.get<FeatureFlags>(FeatureFlags::class, null, null)
        )
    }
}
