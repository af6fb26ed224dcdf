/*
 * Models intent messages as a sealed hierarchy of three variants, each with a default intent tag;
 * the base type is serialized through WebDomainIntentMessageSerializer instead of the plugin's
 * default polymorphic handling.
 */
package com.caltano.platform.feature.webview.presentation

import kotlinx.serialization.Serializable

@Serializable(with = WebDomainIntentMessageSerializer::class)
sealed class WebDomainIntentMessage {

    /**
     * Each variant defaults this to a fixed tag, e.g. Close() yields "CloseWebView".
     */
    abstract val intent: String

    @Serializable
    data class Navigate(
        val data: Data,
        override val intent: String = "Navigate"
    ) : WebDomainIntentMessage() {
        @Serializable
        data class Data(
            val deepLink: String,
        )
    }

    @Serializable
    data class Close(
        override val intent: String = "CloseWebView"
    ) : WebDomainIntentMessage()

    @Serializable
    data class Error(
        override val intent: String = "ErrorIntent",
        val data: Data,
    ) : WebDomainIntentMessage() {
        @Serializable
        data class Data(
            val message: String
        )
    }

    companion object
}
