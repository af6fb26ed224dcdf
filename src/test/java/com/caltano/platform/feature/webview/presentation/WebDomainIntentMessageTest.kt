/*
 * Decodes text with WebDomainIntentMessageSerializer: the "intent" field picks the message type
 * and "data" fills it. An unknown or absent intent decodes to null instead of throwing.
 */
package com.caltano.platform.feature.webview.presentation

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The web view's page talks to the app in JSON messages named by their intent. */
@RunWith(RobolectricTestRunner::class)
class WebDomainIntentMessageTest {
    private fun read(text: String) = Json.decodeFromString(WebDomainIntentMessageSerializer, text)

    @Test
    fun eachIntentIsReadAsItsMessage() {
        // The extra "sentAt" field is ignored.
        assertEquals(WebDomainIntentMessage.Navigate(WebDomainIntentMessage.Navigate.Data("app://products/p-1")),
            read("""{"intent":"Navigate","data":{"deepLink":"app://products/p-1"},"sentAt":5}"""))
        // CloseWebView needs no data and decodes to a default Close().
        assertEquals(WebDomainIntentMessage.Close(), read("""{"intent":"CloseWebView"}"""))
        assertEquals("timeout", (read("""{"intent":"ErrorIntent","data":{"message":"timeout"}}""") as WebDomainIntentMessage.Error).data.message)
    }

    @Test
    fun anUnknownOrMissingIntentIsNoMessage() {
        assertNull(read("""{"intent":"Share","data":{}}"""))
        assertNull(read("""{"data":{"deepLink":"app://x"}}"""))
    }
}
