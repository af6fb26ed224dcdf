/*
 * Applies a fill or stroke DrawStyle to the text paint when the span is drawn. For strokes,
 * integer join and cap codes are matched against StrokeJoinUtil and StrokeCapUtil values and
 * turned into Paint enums, and any path effect is built through PathEffectFactory.
 */
package textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import graphics.PathEffectFactory
import graphics.StrokeCapUtil
import graphics.StrokeJoinUtil
import drawing.DrawStyle
import drawing.FillStyle
import drawing.StrokeStyle

/**
 * [CharacterStyle] that applies a [DrawStyle] to the text.
 */
internal class DrawStyleSpan(
    private val drawStyle: DrawStyle,
) : CharacterStyle(), UpdateAppearance {

    /**
     * A code that matches no known cap falls back to BUTT.
     */
    private fun Int.toStrokeCap(): Paint.Cap = when {
        StrokeCapUtil.isSame(this, StrokeCapUtil.values.butt) -> Paint.Cap.BUTT
        StrokeCapUtil.isSame(this, StrokeCapUtil.values.round) -> Paint.Cap.ROUND
        StrokeCapUtil.isSame(this, StrokeCapUtil.values.square) -> Paint.Cap.SQUARE
        else -> Paint.Cap.BUTT
    }

    /**
     * Unknown join codes fall back to MITER.
     */
    private fun Int.toStrokeJoin(): Paint.Join = when {
        StrokeJoinUtil.isSame(this, StrokeJoinUtil.values.miter) -> Paint.Join.MITER
        StrokeJoinUtil.isSame(this, StrokeJoinUtil.values.round) -> Paint.Join.ROUND
        StrokeJoinUtil.isSame(this, StrokeJoinUtil.values.bevel) -> Paint.Join.BEVEL
        else -> Paint.Join.MITER
    }

    /**
     * A null paint is skipped. Fill sets only the style and leaves width, cap, join and path
     * effect as they were. A stroke with no path effect sets pathEffect to null.
     */
    override fun updateDrawState(paint: TextPaint?) {
        paint?.apply {
            when (drawStyle) {
                FillStyle -> style = Paint.Style.FILL
                is StrokeStyle -> {
                    style = Paint.Style.STROKE
                    strokeWidth = drawStyle.width
                    strokeMiter = drawStyle.miter
                    strokeJoin = drawStyle.join.toStrokeJoin()
                    strokeCap = drawStyle.cap.toStrokeCap()
                    pathEffect = drawStyle.pathEffect?.let {
                        PathEffectFactory.create(it)
                    }
                }
            }
        }
    }

}
