/*
 * Copies the parts of a Compose SpanStyle that a StyledTextPaint can express onto the paint, and
 * returns whatever is left as a smaller SpanStyle. applyTextStyle works in a fixed order. Font
 * size comes first, because Em sizes build on the current textSize and sp letter spacing divides
 * by it. The typeface, locale, font features and geometric transform follow, and textScaleX must
 * be settled before letter spacing reads it. buildSpanStyle then decides what remains for the
 * caller. applyPaintFlags is separate and sets the subpixel, linear and hinting state from a
 * TextMotion.
 */
package app.text.style2

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import app.text.style.StyledTextPaint

/**
 * ----------------------------------------------------------------------------
 * 源文件: TextStyleApplier.kt
 *
 * 内容摘要:
 * 提供将 Compose `SpanStyle` 属性应用到 `StyledTextPaint` 上的扩展函数。
 * ============================================================================
 */

/**
 * 将样式属性应用到 StyledTextPaint 的扩展函数；返回无法在 Paint 上设置的剩余样式（无则为 null）
 */
internal fun StyledTextPaint.applyTextStyle(
    style: SpanStyle,
    resolveTypeface: (FontFamily?, FontWeight, FontStyle, FontSynthesis) -> Typeface,
    density: Density,
    letterSpacingInSpan: Boolean,
): SpanStyle? {
    // 1) 字号（sp / em）
    when (style.fontSize.type) {
        TextUnitType.Sp -> textSize = with(density) { style.fontSize.toPx() }
        // Em scales the current size, so 40px at 1.5em becomes 60px; any other unit type leaves
        // textSize unchanged.
        TextUnitType.Em -> textSize = textSize * style.fontSize.value
        else -> { /* no-op */ }
    }

    // 2) 字体覆盖（family / weight / style / synthesis）
    if (style.hasFontOverrides()) {
        val fam = style.fontFamily
        // Unset parts fall back to defaults, so a style that sets only the weight still resolves a
        // full typeface.
        val w = style.fontWeight ?: FontWeight.Normal
        val s = style.fontStyle ?: FontStyle.Normal
        val syn = style.fontSynthesis ?: FontSynthesis.All
        typeface = resolveTypeface(fam, w, s, syn)
    }

    // 3) 语言区域、字体特性、几何变换
    style.localeList?.takeIf { it != LocaleList.current }?.let { ShadowApplier.apply(this, it) }
    style.fontFeatureSettings?.takeIf { it.isNotEmpty() }?.let { fontFeatureSettings = it }
    style.textGeometricTransform?.takeIf { it != TextGeometricTransform.None }?.let { trans ->
        textScaleX = textScaleX * trans.scaleX
        textSkewX = textSkewX + trans.skewX
    }

    // 4) color / brush / shadow / decoration / draw style
    applyColor(style.color)
    // The brush is applied with an unspecified size and the style's alpha.
    applyBrush(style.brush, Size.Unspecified, style.alpha)
    applyShadow(style.shadow)
    applyTextDecoration(style.textDecoration)
    setForegroundStyle(style.drawStyle)

    // 5) letterSpacing
    if (style.letterSpacing.type == TextUnitType.Sp && style.letterSpacing.value != 0f) {
        val fontSize = textSize
        val textScaleX = this.textScaleX
        // For example, 4sp at density 2 gives 8px, and with textSize 40 and textScaleX 1 the
        // spacing becomes 8 / 40 = 0.2 em.
        val adjustedFontSize = fontSize * textScaleX
        val letterSpacingPx = with(density) { style.letterSpacing.toPx() }
        // A zero adjusted size skips the division and leaves letterSpacing as it was.
        if (adjustedFontSize != 0f) {
            letterSpacing = letterSpacingPx / adjustedFontSize
        }
    } else if (style.letterSpacing.type == TextUnitType.Em) {
        // An Em value is already relative to the font size, so it is stored unchanged.
        letterSpacing = style.letterSpacing.value
    }

    // 6) letterSpacing、baselineShift 和 background 以 SpanStyle 返回，不在 Paint 上设置
    return buildSpanStyle(
        letterSpacing = style.letterSpacing,
        isLetterSpacingNormal = letterSpacingInSpan,
        background = style.background,
        baselineShift = style.baselineShift,
    )
}

/**
 * Replaces zero with the smallest positive float, so the result is never zero; every other value
 * passes through.
 */
internal fun Float.ensureNonZero(): Float = if (this == 0f) Float.MIN_VALUE else this

private fun buildSpanStyle(
    letterSpacing: TextUnit,
    isLetterSpacingNormal: Boolean,
    background: Color,
    baselineShift: BaselineShift?,
): SpanStyle? {
    // Sp spacing is handed back only when the caller asks for it and the value is non-zero, even
    // though step 5 has already set it on the paint.
    val applyLetterSpacing = isLetterSpacingNormal &&
        letterSpacing.type == TextUnitType.Sp &&
        letterSpacing.value != 0f

    // A background counts only when it is neither unspecified nor transparent.
    val applyBackground = background != Color.Unspecified && background != Color.Transparent
    val applyBaselineShift = baselineShift != null && baselineShift != BaselineShift.None

    // Null tells the caller that nothing is left to apply as a span.
    if (!applyLetterSpacing && !applyBackground && !applyBaselineShift) {
        return null
    }

    // Fields that were not chosen stay unspecified or null, so the returned style carries only
    // what is left over.
    return SpanStyle(
        letterSpacing = if (applyLetterSpacing) letterSpacing else TextUnit.Unspecified,
        background = if (applyBackground) background else Color.Unspecified,
        baselineShift = if (applyBaselineShift) baselineShift else null,
    )
}

/**
 * 检查字体相关覆盖是否存在
 */
internal fun SpanStyle.hasFontOverrides(): Boolean {
    // fontSynthesis is not checked, so a style that sets only synthesis keeps the current
    // typeface.
    return fontFamily != null || fontStyle != null || fontWeight != null
}

/**
 * 设置 Paint 标志位（亚像素定位、线性文本、提示）
 */
internal fun StyledTextPaint.applyPaintFlags(flags: TextMotion?) {
    // A null motion is treated as Static.
    val pf = flags ?: TextMotion.Static
    // Subpixel text positioning
    this.flags = if (pf.subpixelTextPositioning) this.flags or Paint.SUBPIXEL_TEXT_FLAG else this.flags and Paint.SUBPIXEL_TEXT_FLAG.inv()
    // Linear adds the linear flag and turns hinting off; FontHinting and None change only hinting
    // and leave the flags as they are.
    when (pf.linearity) {
        TextMotion.Linearity.Linear -> {
            this.flags = this.flags or Paint.LINEAR_TEXT_FLAG
            hinting = Paint.HINTING_OFF
        }
        TextMotion.Linearity.FontHinting -> {
            this.flags
            hinting = Paint.HINTING_ON
        }
        TextMotion.Linearity.None -> {
            this.flags
            hinting = Paint.HINTING_OFF
        }
        else -> this.flags
    }
}
