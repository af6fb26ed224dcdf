/*
 * Connects a rebates-list screen built from two child view models to the platform. loadArguments
 * decodes a JSON string and attaches the view model using only its store id. handleIntent fans
 * each KmpIntent out to the rebates list child, the cashback balance child, or the composite
 * itself. provider bundles the composite with both children. Rebate intents carry a rebateId or
 * phoneNumber that is passed through unchanged. The lazily built Json decoder is reused across
 * calls, and intents without a branch are ignored.
 */
package loyalty.viewmodels

import app.cashback.CashbackBalanceEvent
import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.ViewModelBundle
import app.rebates.state.RebatesListCompositeViewModel
import app.ui.serializers.SerializersModules
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.loyalty.rebates.RebateScreenEvent
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesListCompositeArguments
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesListCompositeIntent
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Handler for RebatesListCompositeViewModel intents and argument loading
 */
class RebatesListCompositeViewModelHandler(
    private val viewModelProvider: () -> RebatesListCompositeViewModel,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<RebatesListCompositeViewModel> {

    /**
     * Created on first decode. Unknown keys in the argument JSON are skipped rather than failing,
     * and lenient mode tolerates looser JSON syntax.
     */
    private val json by lazy {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            serializersModule = deserializationModule
        }
    }

    private val viewModelName = "RebatesListCompositeViewModel"

    override val name: String
        get() = viewModelName

    override fun loadArguments(viewModel: RebatesListCompositeViewModel, argumentsString: String?) {
        // Nothing happens for a null string. Invalid JSON makes decodeFromString throw to the
        // caller before attach runs.
        argumentsString?.let { inputString ->
            val arguments = json.decodeFromString(RebatesListCompositeArguments.serializer(), inputString)
            // Only storeId from the decoded arguments is passed on, wrapped in a newly built
            // RebatesListCompositeArguments.
            val newArguments = RebatesListCompositeArguments(arguments.storeId)
            viewModel.attach(newArguments)
        }
    }

    override fun handleIntent(viewModel: RebatesListCompositeViewModel, commonIntent: KmpIntent) {
        when (commonIntent) {
            is KmpIntent.OnRebateListCouponSelected -> {
                viewModel.rebatesListViewModel.sendIntent(RebateScreenEvent.RebateClicked(commonIntent.rebateId))
            }
            is KmpIntent.OnRebateListClipClicked -> {
                viewModel.rebatesListViewModel.sendIntent(RebateScreenEvent.ClipRebateClicked(commonIntent.rebateId))
            }
            is KmpIntent.OnRebateCardVisible -> {
                viewModel.rebatesListViewModel.sendIntent(RebateScreenEvent.RebateViewed(commonIntent.rebateId))
            }
            is KmpIntent.OnPhoneNumberDialogDismissed -> {
                viewModel.rebatesListViewModel.sendIntent(RebateScreenEvent.PhoneNumberDialogDismissed)
            }
            is KmpIntent.OnPhoneNumberDialogCtaPressed -> {
                viewModel.rebatesListViewModel.sendIntent(RebateScreenEvent.PhoneNumberDialogCtaPressed(commonIntent.phoneNumber))
            }
            is KmpIntent.OnCashbackBalanceStatusClicked -> {
                viewModel.cashbackBalanceStatusViewModel.sendIntent(CashbackBalanceEvent.BalanceStatusClicked)
            }
            is KmpIntent.OnRefresh -> {
                // Refresh reaches both children, the rebates list first and then the cashback
                // balance. The composite view model itself receives no view intent here.
                viewModel.rebatesListViewModel.sendViewIntent(ViewIntent.OnRefresh)
                viewModel.cashbackBalanceStatusViewModel.sendViewIntent(ViewIntent.OnRefresh)
            }
            is KmpIntent.OnClippedCouponsSelected -> {
                // Clipped and redeemed selections are composite-level intents, so they are sent to
                // the parent view model rather than to a child.
                viewModel.sendIntent(RebatesListCompositeIntent.OnClippedCouponsSelected)
            }
            is KmpIntent.OnRedeemedCouponsSelected -> {
                viewModel.sendIntent(RebatesListCompositeIntent.OnRedeemedCouponsSelected)
            }
            else -> {
                // Unknown intent, ignored
            }
        }
    }

    /**
     * Each invocation asks viewModelProvider for one instance. It lists that instance's two
     * children as referenced view models, the same properties handleIntent routes to.
     */
    override val provider: () -> ViewModelBundle
        get() = {
            val rebatesViewModel = viewModelProvider()
            ViewModelBundle(
                mainViewModel = rebatesViewModel,
                referencedViewModels = listOf(
                    rebatesViewModel.rebatesListViewModel,
                    rebatesViewModel.cashbackBalanceStatusViewModel,
                ),
            )
        }
}
