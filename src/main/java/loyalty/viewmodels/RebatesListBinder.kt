/*
 * Turns a JSON argument string into typed arguments for a ProgressTracker view model, and forwards
 * UI intents to it as rebate screen events. loadArguments decodes RebateListArguments, maps its
 * display mode, wraps its state in a by-state fetch mode, and attaches store-scoped or all-rebates
 * arguments depending on whether a store ID is present. handleIntent does not depend on
 * loadArguments having run.
 */
package loyalty.viewmodels

import com.caltano.platform.framework.reactnative.arguments.DisplayMode
import com.caltano.platform.framework.reactnative.arguments.RebateListArguments
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.loyalty.rebates.RebateScreenEvent
import com.caltano.platform.ui.loyalty.rebates.RebatesListArguments
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataDisplayMode
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataFetchMode
import app.feature.FeatureModule
import app.feature.ViewModelBundle
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import loyalty.progress.ProgressTracker
import app.ui.serializers.SerializersModules
import app.events.ViewIntent

/**
 * Binds arguments and intents to the rebate list view model
 */
class RebatesListBinder(
    private val viewModelProvider: () -> ProgressTracker,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<ProgressTracker> {

    override val name: String = "RebatesListViewModel"
    /**
     * Built on first decode, so a module never given arguments never creates it; lenient parsing
     * accepts loosely quoted JSON, and ignoreUnknownKeys lets the payload carry fields
     * RebateListArguments does not declare.
     */
    private val json by lazy {
        Json {
            isLenient = true
            ignoreUnknownKeys = true
            serializersModule = deserializationModule
        }
    }

    /**
     * Each read returns a new lambda, and each call invokes viewModelProvider and wraps the result
     * as the bundle's only view model.
     */
    override val provider: () -> ViewModelBundle
        get() = {
            ViewModelBundle(
                viewModelProvider.invoke()
            )
        }

    /**
     * A null arguments string leaves the view model unattached; malformed JSON makes
     * decodeFromString throw, and nothing here catches it.
     */
    override fun loadArguments(viewModel: ProgressTracker, arguments: String?) {
        arguments?.let {
            val rebatesListArguments = json.decodeFromString<RebateListArguments>(it)
            // Carousel is constructed anew on each load, while Grid is referenced as is.
            val displayMode = when (rebatesListArguments.displayMode) {
                DisplayMode.Grid -> RebatesListDataDisplayMode.Grid
                DisplayMode.Carousel -> RebatesListDataDisplayMode.Carousel()
            }

            // Fetch mode is always by state, whatever the display mode.
            val dataFetchMode = RebatesListDataFetchMode.ByState(
                state = rebatesListArguments.state
            )

            val storeId = rebatesListArguments.storeId
            // A payload with storeId "123" attaches StoreID carrying "123"; a payload whose
            // storeId is null or absent attaches All with the same display and fetch modes.
            viewModel.attach(
                if (storeId != null) {
                    RebatesListArguments.StoreID(
                        storeId = storeId,
                        dataDisplayMode = displayMode,
                        dataFetchMode = dataFetchMode
                    )
                } else {
                    RebatesListArguments.All(
                        dataDisplayMode = displayMode,
                        dataFetchMode = dataFetchMode
                    )
                }
            )
        }
    }

    /**
     * Refresh goes through sendViewIntent as a generic ViewIntent rather than as a rebate event,
     * and any unlisted intent is dropped silently.
     */
    override fun handleIntent(viewModel: ProgressTracker, intent: KmpIntent) {
        when (intent) {
            is KmpIntent.OnRebateListCouponSelected -> viewModel.sendIntent(RebateScreenEvent.RebateClicked(intent.rebateId))
            is KmpIntent.OnRebateListClipClicked -> viewModel.sendIntent(RebateScreenEvent.ClipRebateClicked(intent.rebateId))
            is KmpIntent.OnRebateCardVisible -> viewModel.sendIntent(RebateScreenEvent.RebateViewed(intent.rebateId))
            is KmpIntent.OnPhoneNumberDialogDismissed -> viewModel.sendIntent(RebateScreenEvent.PhoneNumberDialogDismissed)
            is KmpIntent.OnPhoneNumberDialogCtaPressed -> viewModel.sendIntent(
                RebateScreenEvent.PhoneNumberDialogCtaPressed(
                    phoneNumber = intent.phoneNumber
                )
            )

            is KmpIntent.OnRefresh -> viewModel.sendViewIntent(ViewIntent.OnRefresh)
            is KmpIntent.OnViewAllClicked -> viewModel.sendIntent(RebateScreenEvent.ViewAllClicked)
            else -> Unit
        }
    }
}
