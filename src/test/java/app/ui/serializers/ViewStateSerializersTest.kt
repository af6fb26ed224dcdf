/*
 * Checks the JSON the toggle serializer writes for each of its states, and that it refuses to
 * decode.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyToggleViewState
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** View states as the React Native side receives them: JSON written by the platform's serializers, never read back. */
class ViewStateSerializersTest {
    @Test
    fun aToggleWritesItsStateAndOnlyALoadedOneItsCheck() {
        assertEquals("""{"type":"Loaded","id":"news","isChecked":true}""",
            Json.encodeToString(SwiftlyToggleViewStateSerializer, SwiftlyToggleViewState.Loaded("news", true)))
        assertEquals("""{"type":"Loading","id":"news"}""",
            Json.encodeToString(SwiftlyToggleViewStateSerializer, SwiftlyToggleViewState.Loading("news")))
    }

    @Test
    fun viewStatesAreNotReadBack() {
        // Decoding throws UnsupportedOperationException, because these serializers only write.
        assertThrows(UnsupportedOperationException::class.java) {
            Json.decodeFromString(SwiftlyToggleViewStateSerializer, """{"type":"Loading","id":"news"}""")
        }
    }
}
