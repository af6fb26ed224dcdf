package app.cashback.viewmodel

import app.cashback.CashbackBalanceEvent
import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.ViewModelBundle
import cashbackstatus.CashbackBalanceStatusViewModel
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.cashback.balancestatus.CashbackBalanceStatusArguments

/**
 * Handler for the cash back balance row's view model (the shopper's balance as one row) on its own.
 */
class CashbackViewModel(
    private val viewModelProvider: () -> CashbackBalanceStatusViewModel
) : FeatureModule<CashbackBalanceStatusViewModel> {
    override val name: String = "CashbackBalanceStatusViewModel"

    override val provider: () -> ViewModelBundle
        get() = { ViewModelBundle(viewModelProvider()) }

    /**
     * readableMapState is not used; the row's arguments have no fields, so it is always attached
     * with the fixed CashbackBalanceStatusArguments.
     */
    override fun loadArguments(viewModel: CashbackBalanceStatusViewModel, readableMapState: String?) {
        viewModel.attach(CashbackBalanceStatusArguments)
    }

    override fun handleIntent(viewModel: CashbackBalanceStatusViewModel, intent: KmpIntent) {
        when (intent) {
            is KmpIntent.OnCashbackBalanceStatusClicked -> viewModel.sendIntent(CashbackBalanceEvent.BalanceStatusClicked)
            // Refresh is a ViewIntent rather than a balance event, so it goes through sendViewIntent.
            is KmpIntent.OnRefresh -> viewModel.sendViewIntent(ViewIntent.OnRefresh)
            else -> Unit
        }
    }
}
