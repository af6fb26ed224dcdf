/*
 * Connects the cashback balance view model to the feature-module contract. The provider wraps a
 * view model in a bundle, and argument loading attaches a fixed arguments object. Incoming
 * platform intents are turned into balance actions, or into a shared refresh view intent.
 */
package app.cashback.binding

import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.cashback.balance.CashbackBalanceAction
import com.caltano.platform.ui.cashback.balance.CashbackBalanceArguments
import cashbackbalance.CashbackBalanceViewModel
import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.ViewModelBundle

class CashbackBalanceBinding(
    private val viewModelProvider: () -> CashbackBalanceViewModel
) : FeatureModule<CashbackBalanceViewModel> {
    /**
     * This fixed literal identifies the module and is spelled the same as the view model class
     * name.
     */
    override val name: String = "CashbackBalanceViewModel"

    /**
     * Because this is a getter, each read builds a new lambda, and each call of that lambda calls
     * viewModelProvider again for a separate bundle.
     */
    override val provider: () -> ViewModelBundle
        get() = { ViewModelBundle(viewModelProvider()) }

    /**
     * The serialized state string is not read, so the same arguments object is attached whether it
     * is null or not.
     */
    override fun loadArguments(viewModel: CashbackBalanceViewModel, readableMapState: String?) {
        viewModel.attach(CashbackBalanceArguments)
    }

    override fun handleIntent(viewModel: CashbackBalanceViewModel, intent: KmpIntent) {
        when (intent) {
            is KmpIntent.OnAddPaypalAlertClicked -> {
                viewModel.sendIntent(CashbackBalanceAction.OnAddPaypalAlertClicked)
            }
            is KmpIntent.OnCashOutButtonClicked -> {
                viewModel.sendIntent(CashbackBalanceAction.CashOutButtonClicked)
            }
            is KmpIntent.OnAddPaypalDialogDismissed -> {
                viewModel.sendIntent(CashbackBalanceAction.OnAddPaypalDialogDismissed)
            }
            is KmpIntent.OnAddPaypalDialogConfirmed -> {
                viewModel.sendIntent(CashbackBalanceAction.OnAddPaypalDialogConfirmed)
            }
            is KmpIntent.OnFindMoreDealsClicked -> {
                viewModel.sendIntent(CashbackBalanceAction.FindMoreDealsClicked)
            }
            is KmpIntent.OnRefresh -> {
                // Refresh is the only case sent through sendViewIntent with a shared ViewIntent
                // instead of a screen-specific action.
                viewModel.sendViewIntent(ViewIntent.OnRefresh)
            }
            is KmpIntent.OnEditPaypalEmailClicked -> {
                viewModel.sendIntent(CashbackBalanceAction.OnEditPaypalEmailClicked)
            }
            else -> {
                // other intents are ignored
            }
        }
    }
}
