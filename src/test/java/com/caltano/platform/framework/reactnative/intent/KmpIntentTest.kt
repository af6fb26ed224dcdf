/*
 * Round-trips KmpIntent through kotlinx.serialization, with a "type" field naming the subclass,
 * both through the generated serializer and through KmpIntentSerializerProvider. It also checks
 * how a coupon card's button is derived from its clip state.
 */
package com.caltano.platform.framework.reactnative.intent

import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardStyle
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class KmpIntentTest {
    @Test
    fun intentsFromTheMergedPiecesTravelUnderTheirSerialNames() {
        // Typed as the base class, so encoding goes through the polymorphic serializer and writes
        // the "type" field.
        val sent: KmpIntent = KmpIntent.OnRebateCardVisible("r-9")
        val json = Json.encodeToString(KmpIntent.serializer(), sent)
        assertEquals("""{"type":"OnRebateCardVisible","rebateId":"r-9"}""", json)
        assertEquals(sent, Json.decodeFromString(KmpIntent.serializer(), json))
        // An object intent decodes from the type field alone.
        assertEquals(KmpIntent.OnRefresh, Json.decodeFromString(KmpIntent.serializer(), """{"type":"OnRefresh"}"""))
        // the hand-kept provider pairs each subclass with its own serializer
        assertEquals(json, Json.encodeToString(KmpIntentSerializerProvider(), sent))
    }

    @Test
    fun aCouponCardsButtonFollowsItsClipState() {
        // "Clip" goes in as the last constructor argument, the text the clipped button later
        // shows.
        fun card(make: (String) -> Content) = make("Clip")
        val clipping = card { Content.Clipping("c1", SwiftlyVCouponCardStyle.BUTTON, null, SwiftlyImageSource.Remote("u"), "B", null, "d", "e", it) }
        val clipped = card { Content.Clipped("c1", SwiftlyVCouponCardStyle.TICKET, null, SwiftlyImageSource.Remote("u"), "B", null, "d", "e", it) }
        // Clipping gives a loading button with only a Pending icon. Clipped gives a success button
        // with a leading Check icon and the text.
        assertEquals(SwiftlyButtonState.Loading, clipping.buttonViewState.state)
        assertEquals(SemanticIcon.Pending, ((clipping.buttonViewState.content as SwiftlyButtonContent.Icon).icon.icon))
        assertEquals(SwiftlyButtonState.Success, clipped.buttonViewState.state)
        assertEquals(SwiftlyButtonContent.IconWithText(
            com.caltano.platform.ui.componentCore.SwiftlyButtonIcon(SemanticIcon.Check, com.caltano.platform.ui.componentCore.SwiftlyIconOrientation.Leading), "Clip"),
            clipped.buttonViewState.content)
    }
}
