/*
 * Checks the JSON the alert serializers write for a screen's common view state and for single
 * alerts. The StringProvider returns each resource's own name, so titles and subtitles in the
 * expected JSON are resource names. Fields with no value do not appear in the output.
 */
package app.ui.serializers

import app.errors.mapping.toAlertError
import app.resources.StringProvider
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import failure.Failure
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A screen's failure reaches the React Native side as an alert in its common view state. */
@RunWith(RobolectricTestRunner::class)
class AlertSerializersTest {
    /**
     * Every lookup, formatted or plural, returns the resource name and ignores quantities and
     * arguments.
     */
    private val strings = object : StringProvider {
        override fun getString(resource: Strings) = resource.name
        override fun getFormattedString(resource: Strings, vararg param: Any) = resource.name
        override fun getQuantityString(resource: Strings, quantity: Int) = resource.name
        override fun getQuantityStringWithArgs(resource: Strings, quantity: Int, vararg param: Any) = resource.name
    }

    @Test
    fun aFailureIsWrittenAsAnErrorAlert() {
        // The no-internet failure is mapped into an alert error. The JSON wraps it as an ALERT
        // whose view state is the in-content Error alert.
        val state = CommonViewState(LoadState.Failed, Failure.NoInternet.toAlertError(strings))
        assertEquals(
            """{"loadState":"Failed","commonDisplayError":{"alertType":"ALERT","alertViewState":{"id":"","title":"common_error",""" +
                """"subtitle":"common_error_subtitle","icon":"Error","type":"InContentAlertViewState","subtype":"Error"}}}""",
            Json.encodeToString(CommonViewStateSerializer, state))
    }

    @Test
    fun missingPartsAreLeftOut() {
        // A success alert given only a title writes no subtitle key.
        assertEquals("""{"type":"Success","id":"","title":"Saved","icon":"Check"}""",
            Json.encodeToString(InContentAlertViewStateSerializer, InContentAlertViewState.SuccessState(title = "Saved")))
        // the no-internet toast carries only its kind
        assertEquals("""{"id":"","type":"ToastAlertViewState","subtype":"NoInternet"}""",
            Json.encodeToString(SwiftlyAlertViewStateSerializer, ToastAlertViewState.NoInternet))
    }
}
