/*
 * Models the content a share sheet shows as one of three serializable variants (link, text or
 * image), each carrying a tap callback that is serialized only through a contextual serializer
 * supplied at runtime.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyShareSheetViewState {
    /**
     * Each variant overrides this with a default no-op lambda.
     */
    abstract val onShareTap: () -> Unit

    @Serializable
    public data class SharedLink(
        val url: String,
        val previewTitle: String? = null,
        val image: SwiftlyImageSource.Semantic,
        override val onShareTap: @Contextual () -> Unit = { }
    ) : SwiftlyShareSheetViewState()

    @Serializable
    public data class SharedText(
        val previewTitle: String,
        val text: String,
        val image: SwiftlyImageSource.Semantic? = null,
        override val onShareTap: @Contextual () -> Unit = { }
    ) : SwiftlyShareSheetViewState()

    /**
     * Unlike the other variants, this accepts any SwiftlyImageSource, not only a Semantic one.
     */
    @Serializable
    public data class SharedImage(
        val previewTitle: String,
        val image: SwiftlyImageSource,
        override val onShareTap: @Contextual () -> Unit = { }
    ) : SwiftlyShareSheetViewState()
}
