package com.solbetor.mobile.common.utils

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The scale that makes a Lottie animation from the assets (its "w" width) fill the given size in pixels. */
object AnimationScaler {
    suspend fun scaleFor(fileName: String, context: Context, size: Int): Float = withContext(Dispatchers.IO) {
        val width = context.assets.open(fileName).bufferedReader().use { JSONObject(it.readText()).optDouble("w", 0.0) }
        if (width > 0) (size / width).toFloat() else 1f
    }

    suspend fun calculateScale(fileName: String, context: Context, size: Int) = scaleFor(fileName, context, size)
}

/** Lottie's scale, which newer Lottie dropped: the view takes its composition's size times [scale]. */
fun LottieAnimationView.applyScale(scale: Float) {
    val bounds = composition?.bounds ?: return
    layoutParams = layoutParams.apply {
        width = (bounds.width() * scale).toInt()
        height = (bounds.height() * scale).toInt()
    }
}
