/*
 * Applies text style values to an Android TextPaint. Brush, color and alpha go through a delegate
 * created from the paint, while shadow and decoration use TextPaint's own setters. The style,
 * shadow and decoration setters compare against the last value kept in a field and skip work on a
 * match. Null arguments are ignored and keep the previous state.
 */
package app.text.style

import android.text.TextPaint
import decoration.TextDecoration
import drawing.DrawStyle
import drawing.FillStyle
import drawing.StrokeStyle
import geometry.Size
import graphics.Brush
import graphics.Color
import graphics.PaintDelegateFactory
import graphics.PaintType
import graphics.Shadow
import graphics.ShaderBrush
import graphics.SolidColor
import graphics.toArgb
import textutil.ensureNonZero

/**
 * [TextPaint] that remembers the last applied draw style, shadow and text decoration, so that
 * applying the same value again leaves the paint untouched.
 */
internal class StyledTextPaint(
    flags: Int,
    density: Float
) : TextPaint(flags) {

    init {
        this.density = density
    }

    /**
     * Holds the last applied DrawStyle despite its name. It starts null, so the first non-null
     * style is always applied.
     */
    private var brush: DrawStyle? = null
    private var textDecoration: TextDecoration = TextDecoration.None
    private var shadow: Shadow = Shadow.None

    /**
     * All shader, color, alpha and stroke calls go through this delegate wrapping the paint
     * itself.
     */
    private val nativePaint = PaintDelegateFactory.create(this)

    internal fun alphaValue(): Int {
        return nativePaint.getAlpha()
    }

    internal fun setNativeAlpha(alpha: Int) {
        nativePaint.setAlpha(alpha)
    }

    /**
     * Applies [brush] for the given size and alpha; a null brush clears the shader.
     * A NaN alpha falls back to the paint's current alpha.
     */
    internal fun applyBrush(brush: Brush?, size: Long, alpha: Float) {
        // A solid color needs a specified color, and a shader brush needs a specified size. A
        // non-null brush failing both checks leaves the paint unchanged.
        when {
            brush is SolidColor && brush.color != Color.Unspecified ||
                brush is ShaderBrush && size != Size.Unspecified -> {
                // Alpha is clamped to 0..1, so 1.4 becomes 1. NaN uses the paint's current
                // alpha.
                brush.applyTo(
                    size,
                    nativePaint,
                    if (alpha.isNaN()) alphaValue() / 255f else alpha.coerceIn(0f, 1f)
                )
            }

            brush == null -> {
                nativePaint.setShader(null)
            }
        }
    }

    /**
     * Apply a color.
     */
    internal fun applyColor(color: Color) {
        if (color != Color.Unspecified) {
            nativePaint.setColor(color)
            // Clears any shader left by applyBrush, because a Paint shader overrides the plain
            // color.
            nativePaint.setShader(null)
        }
    }

    /**
     * Apply drawStyle.
     */
    internal fun setForegroundStyle(drawStyle: DrawStyle?) {
        if (drawStyle == null) return
        if (drawStyle != this.brush) {
            this.brush = drawStyle
            // A stroke style sets width, miter, cap, join and path effect together, so nothing
            // from an earlier stroke remains.
            when (drawStyle) {
                FillStyle -> {
                    nativePaint.setStyle(PaintType.Fill)
                }

                is StrokeStyle -> {
                    nativePaint.setStyle(PaintType.Stroke)
                    nativePaint.setStrokeWidth(drawStyle.width)
                    nativePaint.setStrokeMiter(drawStyle.miter)
                    nativePaint.setStrokeCap(drawStyle.cap)
                    nativePaint.setStrokeJoin(drawStyle.join)
                    nativePaint.setPathEffect(drawStyle.pathEffect)
                }
            }
        }
    }

    /**
     * Apply shadow.
     */
    internal fun applyShadow(shadow: Shadow?) {
        if (shadow == null) return
        if (shadow != this.shadow) {
            this.shadow = shadow
            // Shadow.None removes the layer and any other shadow sets it. Android's setShadowLayer
            // removes the layer when the radius is 0, and the blur radius passes through
            // ensureNonZero first.
            if (this.shadow == Shadow.None) {
                clearShadowLayer()
            } else {
                setShadowLayer(
                    shadow.blurRadius.ensureNonZero(),
                    shadow.offset.x,
                    shadow.offset.y,
                    shadow.color.toArgb()
                )
            }
        }
    }

    /**
     * Apply text decoration.
     */
    internal fun applyTextDecoration(textDecoration: TextDecoration?) {
        if (textDecoration == null) return
        if (textDecoration != this.textDecoration) {
            this.textDecoration = textDecoration
            // Both flags are recomputed from the whole decoration: Underline combined with
            // LineThrough sets both, and None clears both.
            isUnderlineText = this.textDecoration.contains(TextDecoration.Underline)
            isStrikeThruText = this.textDecoration.contains(TextDecoration.LineThrough)
        }
    }
}
