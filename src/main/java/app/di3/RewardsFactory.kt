/*
 * Provides the PhoneKeyTileViewModel binding, imported here as CouponsMapper, by building
 * DefaultPhoneKeyTileViewModel. Its inputs are the feature flags, the auth state machine, the
 * view-model dispatcher, the view-model dependencies and a phone number formatter.
 */
package app.di3

import auth.AuthStateMachine
import kotlinx.coroutines.CoroutineDispatcher
import app.events.ViewModelDependencies
import phone.FeatureFlags
import app.phone.PhoneNumberFormatter
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.phonekey.PhoneKeyTileViewModel as CouponsMapper
import app.phonekey.DefaultPhoneKeyTileViewModel
import app.di9.Qualifiers

internal object RewardsFactory : Lambda<CouponsMapper>(2), Function2<Scope, ParametersHolder, CouponsMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CouponsMapper {
        val dispatcherQualifier = Qualifiers.viewModelDispatcherQualifier
        val dispatcher = scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null)
        val viewModelDependencies = scope.get<ViewModelDependencies>(ViewModelDependencies::class, null, null)
        val featureFlags = scope.get<FeatureFlags>(FeatureFlags::class, null, null)
        val phoneNumberFormatter = scope.get<PhoneNumberFormatter>(PhoneNumberFormatter::class, null, null)
        // This lookup uses the raw AuthStateMachine class with star projections, so the type
        // arguments play no part in resolution.
        val authStateMachine = scope.get<AuthStateMachine<*, *, *>>(AuthStateMachine::class, null, null)
        // All five values are resolved up front and then passed in a different order from the
        // lookups: flags and auth state first, the formatter last.
        return DefaultPhoneKeyTileViewModel(
            featureFlags,
            authStateMachine,
            dispatcher,
            viewModelDependencies,
            phoneNumberFormatter
        )
    }
}
