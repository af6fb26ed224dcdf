/*
 * Sets up a Lottie view once its composition has loaded asynchronously. It applies the
 * composition, then blocks until AnimationScaler returns a scale for this file and target size,
 * applies that scale, switches the view to a hardware layer and sets its progress.
 */
package com.solbetor.mobile.wallet.stepup

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import com.solbetor.mobile.common.utils.AnimationScaler
import com.solbetor.mobile.common.utils.applyScale
import kotlinx.coroutines.runBlocking

internal class CompositionListener(private val activity: StepUpPasswordResetActivity, private val animationView: LottieAnimationView, private val fileName: String, private val dimension: Int, private val frameDuration: Float) : LottieListener<LottieComposition> {
    override fun onResult(composition: LottieComposition?) {
        // A null composition is ignored, and the view keeps whatever it showed before.
        composition?.let {
            animationView.setComposition(it)

            // The scale is computed synchronously from the animation file and the target size
            runBlocking {
                val scale = AnimationScaler.calculateScale(fileName, activity, dimension)
                animationView.applyScale(scale.toFloat())
                animationView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                // Progress is a fraction of the animation; the reset screen passes 0f, which shows
                // the first frame.
                animationView.progress = frameDuration
            }
        }
    }
}
