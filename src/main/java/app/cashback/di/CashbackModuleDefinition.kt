package app.cashback.di

import app.balance.CashbackBalanceContract
import app.di.cashbackNavigationRouterQualifier
import app.di.uiDispatcherQualifier
import app.di.viewModelDispatcherQualifier
import app.email.CashbackEmailContract
import app.nav.context.NavigationNode
import app.screen.CashbackScreenNode
import app.settings.CashbackSettingsContract
import app.settings.CashbackSettingsViewModel
import com.caltano.platform.ui.cashback.account.email.CashbackEmailViewModel
import com.caltano.platform.ui.cashback.balance.CashbackBalanceViewModel
import org.koin.core.module.Module

/**
 * Every binding is a factory, so each lookup builds a new instance.
 */
val CashbackModuleDefinition: Module.() -> Unit = {

    factory<CashbackBalanceContract> {
        // View models take the view-model dispatcher; their other dependencies resolve by type
        // without qualifiers.
        CashbackBalanceViewModel(
            zalteVoSource = get(),
            cashbackInteractor = get(),
            coroutineDispatcher = get(viewModelDispatcherQualifier),
            viewModelDependencies = get()
        )
    }

    factory<CashbackEmailContract> {
        CashbackEmailViewModel(
            cashbackInteractor = get(),
            coroutineDispatcher = get(viewModelDispatcherQualifier),
            viewModelDependencies = get()
        )
    }

    factory<CashbackSettingsContract> {
        CashbackSettingsViewModel(
            coroutineDispatcher = get(viewModelDispatcherQualifier),
            viewModelDependencies = get(),
            cashbackInteractor = get()
        )
    }

    factory<NavigationNode>(qualifier = cashbackNavigationRouterQualifier) {
        // Bound under the cashback router qualifier, so lookups must pass it; this node takes the
        // UI dispatcher.
        CashbackScreenNode(
            coroutineDispatcher = get(uiDispatcherQualifier),
            contextManager = get(),
            navigationRouter = get(),
            screenNavigationTracker = get()
        )
    }
}
