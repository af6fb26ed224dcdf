/*
 * Drives DefaultPhoneKeyTileViewModel through its phone dialog. It uses an in-test profile-number
 * object, a proxied auth state machine and a fixed formatter, and polls the view state with
 * waitFor because the work is asynchronous. `tile` builds the view model, attaches it in the
 * Challenge context and activates it. The tests then press the tile, send dialog intents and check
 * the view state. The last test also serializes the view state with
 * PhoneKeyTileViewStateSerializer and reads the JSON back.
 */
package app.phonekey

import app.events.testViewModelDependencies
import app.phone.PhoneNumberFormatter
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileArguments
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileContext
import com.syvinor.shake.waitFor
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome

/** The phone-number tile: the shopper's number shows; a press opens the dialog; a refused number keeps it open with the error; a saved one closes it. */
@RunWith(RobolectricTestRunner::class)
class PhoneKeyTileViewModelTest {
    // the shopper's profile number: ten digits are accepted, anything else refused
    private val phone = object : phone.FeatureFlags {
        // Mutable, so a successful update changes what later reads return.
        var number: String? = "5551234567"
        override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success(number)
        // For example, "12" returns Failure(InvalidPhoneNumber), while "5559876543" is stored and
        // echoed back.
        override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> =
            if (phone.length == 10) Outcome.Success(phone.also { number = it }) else Outcome.Failure(failure.Failure.InvalidPhoneNumber)
    }

    private fun tile(anonymous: Boolean = false): DefaultPhoneKeyTileViewModel {
        // Only getState is answered. Any other call throws UnsupportedOperationException with the
        // method's name, so an unexpected call fails the test.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthStateMachine::class.java)) { _, m, _ ->
            if (m.name != "getState") throw UnsupportedOperationException(m.name)
            val data = ZalteVoAuthenticationData("shopper-1", "token", Long.MAX_VALUE)
            // Both states wrap the same data; only the state's type differs.
            if (anonymous) AuthState.AuthStateAnonymous(data) else AuthState.AuthStateAuthenticated(data)
        } as AuthStateMachine<*, *, *>
        val formatter = object : PhoneNumberFormatter {
            // "5551234567" becomes "(555) 123-4567". substring(3, 6) needs at least six
            // characters.
            override fun format(phoneNumber: String) = "(${phoneNumber.take(3)}) ${phoneNumber.substring(3, 6)}-${phoneNumber.drop(6)}"
        }
        return DefaultPhoneKeyTileViewModel(phone, session, Dispatchers.Unconfined, testViewModelDependencies(), formatter).apply {
            attach(PhoneKeyTileArguments(PhoneKeyTileContext.Challenge))
            activate()
        }
    }

    /**
     * The cast fails unless the dialog is the text-input modal.
     */
    private fun DefaultPhoneKeyTileViewModel.input() = (viewState.dialogViewState as SwiftlyDialogViewState.ModalWithTextInput).inputState

    @Test
    fun theShopperChangesTheirNumberThroughTheDialog() {
        val tile = tile()
        // Both conditions are polled together, so the number's title read below is not null.
        waitFor { tile.viewState.commonViewState.dataLoadState == LoadState.Loaded && tile.viewState.phoneNumberInfoViewState != null }
        assertEquals("(555) 123-4567", (tile.viewState.phoneNumberInfoViewState as InContentAlertViewState.NeutralState).title)

        tile.viewState.phoneNumberInfoOnClick()
        waitFor { tile.viewState.showPhoneNumberDialog }
        assertEquals("Edit your phone number", tile.viewState.dialogViewState!!.title)
        // The field is prefilled with the stored number, unformatted.
        assertEquals("5551234567", tile.input().value)

        // Two digits are refused, so the field turns to Error while the dialog stays open.
        tile.sendIntent(PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed("12"))
        waitFor { tile.input() is SwiftlyTextInputViewState.Error }
        assertEquals(true, tile.viewState.showPhoneNumberDialog)

        tile.sendIntent(PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed("5559876543"))
        // Ten digits are accepted: the dialog closes, the success alert shows, and the tile shows
        // the new number formatted.
        waitFor { !tile.viewState.showPhoneNumberDialog }
        assertEquals(true, tile.viewState.showSuccessAlert)
        assertEquals("(555) 987-6543", (tile.viewState.phoneNumberInfoViewState as InContentAlertViewState.NeutralState).title)
    }

    @Test
    fun aDialogDismissedAfterARefusedNumberReopensWithoutTheError() {
        val tile = tile()
        waitFor { tile.viewState.commonViewState.dataLoadState == LoadState.Loaded && tile.viewState.phoneNumberInfoViewState != null }
        tile.viewState.phoneNumberInfoOnClick()
        waitFor { tile.viewState.showPhoneNumberDialog }
        tile.sendIntent(PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed("12"))
        waitFor { tile.input() is SwiftlyTextInputViewState.Error }

        // Dismissing and reopening clears the earlier error, and the field shows the stored number
        // again.
        tile.sendIntent(PhoneKeyTileEvent.OnDialogDismissed)
        waitFor { !tile.viewState.showPhoneNumberDialog }
        tile.viewState.phoneNumberInfoOnClick()
        waitFor { tile.viewState.showPhoneNumberDialog }
        assertEquals(false, tile.input() is SwiftlyTextInputViewState.Error)
        assertEquals("5551234567", tile.input().value)
    }

    @Test
    fun anAnonymousShopperSeesNoNumber() {
        val tile = tile(anonymous = true)
        waitFor { tile.viewState.commonViewState.dataLoadState == LoadState.Loaded }
        // An anonymous session still reaches Loaded, but no number view state is built.
        assertNull(tile.viewState.phoneNumberInfoViewState)
    }

    @Test
    fun theOpenDialogReachesTheReactNativeSideAsItsViewState() {
        val tile = tile()
        waitFor { tile.viewState.commonViewState.dataLoadState == LoadState.Loaded && tile.viewState.phoneNumberInfoViewState != null }
        tile.viewState.phoneNumberInfoOnClick()
        waitFor { tile.viewState.showPhoneNumberDialog }
        // The whole view state is encoded; the dialog part is then read back as a JSON object.
        val json = kotlinx.serialization.json.Json.encodeToString(app.ui.serializers.PhoneKeyTileViewStateSerializer, tile.viewState)
        val dialog = kotlinx.serialization.json.Json.parseToJsonElement(json).jsonObject["dialogViewState"]!!.jsonObject
        // toString of a JSON string primitive keeps its quotes, hence the quoted expectations.
        assertEquals("\"ModalWithTextInput\"", dialog["type"].toString())
        assertEquals("\"5551234567\"", dialog["textInput"]!!.jsonObject["text"].toString())
        val confirmation = (tile.viewState.dialogViewState as SwiftlyDialogViewState.ModalWithTextInput).confirmationButton
        // The CTA is checked only by containing the confirmation button's text in quotes.
        assertEquals(true, dialog["ctaButton"].toString().contains("\"$confirmation\""))

        // a refused number: the field is in error with its message as the supporting text
        tile.sendIntent(PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed("12"))
        waitFor { tile.input() is SwiftlyTextInputViewState.Error }
        val refused = kotlinx.serialization.json.Json.encodeToString(app.ui.serializers.PhoneKeyTileViewStateSerializer, tile.viewState)
        val field = kotlinx.serialization.json.Json.parseToJsonElement(refused).jsonObject["dialogViewState"]!!.jsonObject["textInput"]!!.jsonObject
        assertEquals("\"Error\"", field["type"].toString())
        // content gives the unquoted string, so it compares directly with the error message.
        assertEquals((tile.input() as SwiftlyTextInputViewState.Error).errorMessage, field["supportingText"]!!.jsonPrimitive.content)
    }
}
