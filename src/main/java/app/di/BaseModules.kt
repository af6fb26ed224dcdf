/*
 * Defines the baseline Koin module: three qualified dispatchers plus formatters, validators and a
 * time provider. Subclasses override getModules and add to this list.
 */
package app.di

import dates.DateTimeFormatter
import dates.LocalDateFormatter
import com.solbetor.mobile.common.utils.EmailValidator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import phone.DefaultPhoneNumberFormatter
import phone.DefaultPhoneNumberValidator
import app.phone.PhoneNumberFormatter
import phone.PhoneNumberValidator
import app.di9.Qualifiers
import app.util2.SystemTimeProvider

open class BaseModules {

    /**
     * Each call builds a fresh one-element list. Every binding uses single, so each type resolves
     * to one shared instance per Koin context.
     */
    open fun getModules(): List<Module> = listOf(module {
        single<CoroutineDispatcher>(qualifier = Qualifiers.getBackgroundDispatcherQualifier()) {
            Dispatchers.Default
        }
        single<CoroutineDispatcher>(qualifier = Qualifiers.getUiDispatcherQualifier()) {
            Dispatchers.Main
        }
        // Background dispatcher restricted to one task at a time
        single<CoroutineDispatcher>(qualifier = Qualifiers.getAnalyticsDispatcherQualifier()) {
            Dispatchers.Default.limitedParallelism(1)
        }
        single<DateTimeFormatter> { LocalDateFormatter() }
        // Registers the existing EmailValidator value under its own inferred type, so callers
        // resolve it by that type rather than by an interface.
        single { EmailValidator }
        single<PhoneNumberValidator> {
            DefaultPhoneNumberValidator()
        }
        single<PhoneNumberFormatter> {
            DefaultPhoneNumberFormatter()
        }
        single<SystemTimeProvider> {
            SystemTimeProvider
        }
    })
}
