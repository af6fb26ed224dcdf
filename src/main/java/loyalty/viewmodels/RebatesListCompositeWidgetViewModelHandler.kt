/*
 * Connects the widget form of the rebates list to the platform. loadArguments decodes JSON
 * arguments and attaches them to the widget view model. handleIntent routes each KmpIntent to the
 * rebates list child, the cashback balance child, or the widget view model itself, and provider
 * bundles the widget with both children. The only widget-level intent handled is the
 * redeemed-coupons selection. The Json decoder is built once on first use, and intents without a
 * branch are ignored.
 */
package loyalty.viewmodels

import app.cashback.CashbackBalanceEvent
import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.ViewModelBundle
import app.rebates.widget.RebatesListCompositeWidgetViewModel
import app.ui.serializers.SerializersModules
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.loyalty.rebates.RebateScreenEvent
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetArguments
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetIntent
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Handler for RebatesListCompositeWidgetViewModel intents and argument loading
 */
class RebatesListCompositeWidgetViewModelHandler(
    private val viewModelProvider: () -> RebatesListCompositeWidgetViewModel,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<RebatesListCompositeWidgetViewModel> {

    /**
     * Lazily built on first decode. Extra keys in the argument JSON are ignored, and lenient
     * parsing accepts looser syntax.
     */
    private val json by lazy {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            serializersModule = deserializationModule
        }
    }

    private val viewModelName = "RebatesListCompositeWidgetViewModel"

    override val name: String
        get() = viewModelName

    override fun loadArguments(viewModel: RebatesListCompositeWidgetViewModel, argumentsString: String?) {
        // A null string is a no-op. Malformed JSON throws from decodeFromString, and attach is not
        // called.
        argumentsString?.let { inputString ->
            val arguments = json.decodeFromString(RebatesListCompositeWidgetArguments.serializer(), inputString)
            // The decoded object goes to attach as is, with every decoded field kept.
            viewModel.attach(arguments)
        }
    }

    override fun handleIntent(viewModel: RebatesListCompositeWidgetViewModel, commonIntent: KmpIntent) {
        // OnClippedCouponsSelected has no branch here, so it falls through to else and is ignored.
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
                // Both children refresh, the rebates list first. The widget view model gets no
                // refresh intent of its own.
                viewModel.rebatesListViewModel.sendViewIntent(ViewIntent.OnRefresh)
                viewModel.cashbackBalanceStatusViewModel.sendViewIntent(ViewIntent.OnRefresh)
            }
            is KmpIntent.OnRedeemedCouponsSelected -> {
                viewModel.sendIntent(RebatesListCompositeWidgetIntent.OnRedeemedCouponsSelected)
            }
            else -> {
                // Unknown intent, ignored
            }
        }
    }

    /**
     * Each run of the returned lambda creates one widget view model through viewModelProvider. It
     * references that view model's two children, the same properties handleIntent addresses.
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
