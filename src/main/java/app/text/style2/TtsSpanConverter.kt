/*
 * Converts Compose TTS annotations into Android TtsSpan objects. toTtsSpan matches on the
 * annotation type, where VerbatimTtsAnnotation is the only case, and delegates to
 * toVerbatimTtsSpan.
 */
package app.text.style2

import android.text.style.TtsSpan
import androidx.compose.ui.text.TtsAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation

/**
 * ----------------------------------------------------------------------------
 * 文件：TtsSpanConverter.kt
 * 描述：提供将 Compose TtsAnnotation 转换为 Android TtsSpan 的扩展函数。
 * ============================================================================
 */
internal fun TtsAnnotation.toTtsSpan(): TtsSpan = when (this) {
    is VerbatimTtsAnnotation -> this.toVerbatimTtsSpan()
}

/**
 * Builds a verbatim-type TtsSpan that carries the annotation's verbatim string.
 */
internal fun VerbatimTtsAnnotation.toVerbatimTtsSpan(): TtsSpan = TtsSpan.VerbatimBuilder(verbatim).build()
