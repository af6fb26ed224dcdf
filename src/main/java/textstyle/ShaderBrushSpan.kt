package textstyle

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import app.text.style.setAlphaFraction
import geometry.Size
import graphics.ShaderBrush

/**
 * [CharacterStyle] responsible for painting text with [ShaderBrush].
 */
internal class ShaderBrushSpan(
    private val shaderBrush: ShaderBrush,
    private val alpha: Float,
) : CharacterStyle(), UpdateAppearance {

    /**
     * Stays unspecified until setSize is called. Until then only alpha is applied.
     */
    private var size: Long = Size.unspecified.packedValue

    private var cachedShader: Pair<Size, Shader>? = null

    fun setSize(size: Long) {
        this.size = size
    }

    override fun updateDrawState(textPaint: TextPaint) {
        // Alpha is applied before the size check, so it takes effect even when no shader can be
        // built yet.
        textPaint.setAlphaFraction(alpha)

        // With no size, the paint's shader is not touched.
        if (size == Size.unspecified.packedValue) {
            return
        }

        // The cache holds one entry. It is overwritten after every draw, so the shader is reused
        // only while the size stays the same.
        val shader = cachedShader?.let { (cachedSize, cachedShader) ->
            if (cachedSize.isSameValue(size)) {
                // Cache hit! Returns cached shader
                cachedShader
            } else {
                // Cache miss! Returns new shader
                shaderBrush.createShader(size)
            }
        } ?: shaderBrush.createShader(size) // Empty cache! Returns new shader
        textPaint.shader = shader

        // Update cache in both cases
        cachedShader = Size.fromPacked(size) to shader
    }
}
