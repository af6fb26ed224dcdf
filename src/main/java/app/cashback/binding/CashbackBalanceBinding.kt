package app.cashback.binding

import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.cashback.balance.CashbackBalanceAction
import com.caltano.platform.ui.cashback.balance.CashbackBalanceArguments
import app.cashback.balance.CashbackBalanceViewModel
import app.events.ViewIntent
import app.bridge.FeatureModule
import app.bridge.FeatureState

class CashbackBalanceBinding(
    private val viewModelProvider: () -> CashbackBalanceViewModel
) : FeatureModule<CashbackBalanceViewModel> {
    override val name: String = "CashbackBalanceViewModel"

    /**
     * Each call of the returned function asks viewModelProvider again and wraps the result in a
     * new FeatureState.
     */
    override val provider: () -> FeatureState
        get() = { FeatureState(viewModelProvider()) }

    /**
     * readableMapState is not used; initialization always passes the fixed
     * CashbackBalanceArguments.
     */
    override fun initialize(viewModel: CashbackBalanceViewModel, readableMapState: String?) {
        viewModel.initialize(CashbackBalanceArguments)
    }

    override fun handleIntent(viewModel: CashbackBalanceViewModel, intent: KmpIntent) {
        // Action names differ from intent names for some cases, e.g. OnCashOutButtonClicked maps
        // to CashOutButtonClicked.
        when (intent) {
            is KmpIntent.OnAddPaypalAlertClicked -> {
                viewModel.onAction(CashbackBalanceAction.OnAddPaypalAlertClicked)
            }
            is KmpIntent.OnCashOutButtonClicked -> {
                viewModel.onAction(CashbackBalanceAction.CashOutButtonClicked)
            }
            is KmpIntent.OnAddPaypalDialogDismissed -> {
                viewModel.onAction(CashbackBalanceAction.OnAddPaypalDialogDismissed)
            }
            is KmpIntent.OnAddPaypalDialogConfirmed -> {
                viewModel.onAction(CashbackBalanceAction.OnAddPaypalDialogConfirmed)
            }
            is KmpIntent.OnFindMoreDealsClicked -> {
                viewModel.onAction(CashbackBalanceAction.FindMoreDealsClicked)
            }
            is KmpIntent.OnRefresh -> {
                // Refresh is a ViewIntent rather than a balance action, so it goes through
                // onViewIntent.
                viewModel.onViewIntent(ViewIntent.OnRefresh)
            }
            is KmpIntent.OnEditPaypalEmailClicked -> {
                viewModel.onAction(CashbackBalanceAction.OnEditPaypalEmailClicked)
            }
            else -> {
                // other intents are ignored
            }
        }
    }
}
