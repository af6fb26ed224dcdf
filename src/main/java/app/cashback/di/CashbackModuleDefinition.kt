/*
 * Registers Koin factories for the cashback screens: three view models bound to their contract
 * interfaces and a navigation node bound under a qualifier. Because every binding is a factory,
 * each lookup builds a new instance and resolves its constructor arguments from the container at
 * that moment. View models get the dispatcher tagged with the view-model qualifier, while the
 * screen node gets the UI dispatcher.
 */
package app.cashback.di

import cashbackbalance.CashbackBalanceViewModel as CashbackBalanceContract
import app.di9.Qualifiers.cashbackNavigationRouterQualifier
import app.di9.Qualifiers.uiDispatcherQualifier
import app.di9.Qualifiers.viewModelDispatcherQualifier
import cashbackemail.CashbackEmailContract
import app.nav.context.NavigationNode
import app.screen.CashbackScreenNode
import cashbackstatus.CashbackBalanceStatusViewModel as CashbackSettingsContract
import com.caltano.platform.ui.cashback.balancestatus.DefaultCashbackBalanceStatusViewModel as CashbackSettingsViewModel
import com.caltano.platform.ui.cashback.account.email.DefaultCashbackEmailViewModel as CashbackEmailViewModel
import com.caltano.platform.ui.cashback.balance.DefaultCashbackBalanceViewModel as CashbackBalanceViewModel
import org.koin.core.module.Module

/**
 * Kept as a receiver lambda on Module, which CashbackModuleProvider turns into a module by passing
 * it to module().
 */
val CashbackModuleDefinition: Module.() -> Unit = {

    factory<CashbackBalanceContract> {
        CashbackBalanceViewModel(
            zalteVoInteractor = get(),
            cashbackInteractor = get(),
            singleThreadDispatcher = get(viewModelDispatcherQualifier),
            viewModelDependencies = get()
        )
    }

    factory<CashbackEmailContract> {
        CashbackEmailViewModel(
            cashbackInteractor = get(),
            singleThreadDispatcher = get(viewModelDispatcherQualifier),
            viewModelDependencies = get()
        )
    }

    factory<CashbackSettingsContract> {
        CashbackSettingsViewModel(
            singleThreadDispatcher = get(viewModelDispatcherQualifier),
            viewModelDependencies = get(),
            cashbackInteractor = get(),
            zalteVoSource = get()
        )
    }

    factory<NavigationNode>(qualifier = cashbackNavigationRouterQualifier) {
        // Bound under a qualifier, so a lookup of NavigationNode without that qualifier will not
        // reach this factory.
        CashbackScreenNode(
            coroutineDispatcher = get(uiDispatcherQualifier),
            contextManager = get(),
            navigationRouter = get(),
            screenNavigationTracker = get()
        )
    }
}
