/*
 * Connects a coupon-details screen to its view model. loadArguments decodes a JSON argument string
 * into CouponDetailsArguments and hands it to the view model. handleIntent maps each incoming
 * KmpIntent onto the view model or one of the stores it exposes, and provider builds a bundle
 * holding the main view model plus those stores. The Json decoder is created on first use and
 * reused by later calls on the same handler. Intents without a branch are dropped without error.
 */
package loyalty.viewmodels

import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.ViewModelBundle
import app.phonekey.PhoneKeyTileEvent
import app.ui.serializers.SerializersModules
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsArguments
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsEvent
import com.caltano.platform.ui.loyalty.bralevo.BraleVoIntent
import coupondetails.CouponDetailsViewModel
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Handler for CouponDetailsViewModel intents and argument loading
 */
internal class CouponDetailsViewModelHandler(
    private val viewModelProvider: () -> CouponDetailsViewModel,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<CouponDetailsViewModel> {

    /**
     * Built lazily, so the serializers module is first read when the first argument string is
     * decoded. Unknown JSON keys are skipped rather than failing, and lenient mode accepts looser
     * syntax such as unquoted string values.
     */
    private val json by lazy {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            serializersModule = deserializationModule
        }
    }

    private val viewModelName = "CouponDetailsViewModel"

    override val name: String
        get() = viewModelName

    override fun loadArguments(viewModel: CouponDetailsViewModel, argumentsString: String?) {
        // A null argument string leaves the view model untouched. Malformed JSON makes
        // decodeFromString throw, and the exception reaches the caller before setArguments runs.
        argumentsString?.let { inputString ->
            val arguments = json.decodeFromString(CouponDetailsArguments.serializer(), inputString)
            viewModel.setArguments(arguments)
        }
    }

    override fun handleIntent(viewModel: CouponDetailsViewModel, commonIntent: KmpIntent) {
        // Intents from the details dialog become CouponDetailsEvent values sent to the view model
        // itself. Key-tile intents go to phoneKeyStore() instead. Where an intent carries a phone
        // number, it is passed through unchanged.
        when (commonIntent) {
            is KmpIntent.OnRefresh -> {
                // Refresh is sent as a view intent rather than a CouponDetailsEvent, through
                // sendViewIntent instead of sendEvent.
                viewModel.sendViewIntent(ViewIntent.OnRefresh)
            }
            is KmpIntent.OnRebateDetailsClipClicked -> {
                viewModel.sendEvent(CouponDetailsEvent.CouponCtaSelected)
            }
            is KmpIntent.OnRebateDetailsPhoneNumberDialogDismissed -> {
                viewModel.sendEvent(CouponDetailsEvent.PhoneNumberDialogDismissed)
            }
            is KmpIntent.OnRebateDetailsPhoneNumberDialogCtaPressed -> {
                viewModel.sendEvent(CouponDetailsEvent.PhoneNumberDialogCtaPressed(commonIntent.phoneNumber))
            }
            is KmpIntent.OnUpdatePhoneNumberPressed -> {
                viewModel.phoneKeyStore().sendIntent(PhoneKeyTileEvent.OnUpdatePhoneNumberPressed)
            }
            is KmpIntent.OnKeyTilePhoneDialogClosePressed -> {
                viewModel.phoneKeyStore().sendIntent(PhoneKeyTileEvent.OnDialogDismissed)
            }
            is KmpIntent.OnKeyTilePhoneDialogCtaPressed -> {
                viewModel.phoneKeyStore().sendIntent(PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed(commonIntent.phoneNumber))
            }
            is KmpIntent.OnBraleVoClicked -> {
                // Receipt scan clicks are handled by the braleVoStore, not by the coupon view
                // model.
                viewModel.braleVoStore().sendIntent(BraleVoIntent.OnBraleVoClicked)
            }
            else -> {
                // Unknown intent, ignored
            }
        }
    }

    /**
     * Each access returns a new lambda. Each run of it calls viewModelProvider once and uses that
     * instance as the main view model. The referenced stores come from phoneKeyStore() and
     * braleVoStore() on that instance, as in handleIntent.
     */
    override val provider: () -> ViewModelBundle
        get() = {
            val couponViewModel = viewModelProvider()
            ViewModelBundle(
                mainViewModel = couponViewModel,
                referencedViewModels = listOf(couponViewModel.phoneKeyStore(), couponViewModel.braleVoStore()),
            )
        }
}
