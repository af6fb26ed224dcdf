package com.solbetor.mobile.wallet.stepup

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.e
import com.airbnb.lottie.i
import com.solbetor.mobile.common.utils.AnimationScaler
import kotlinx.coroutines.runBlocking

internal class CompositionListener(private val activity: StepUpPasswordResetActivity, private val animationView: LottieAnimationView, private val fileName: String, private val dimension: Int, private val frameDuration: Float) : i<e> {
    override fun onResult(composition: e?) {
        composition?.let {
            animationView.composition = it

            // The scale is computed synchronously from the animation file and the target size
            runBlocking {
                val scale = AnimationScaler.calculateScale(fileName, activity, dimension)
                animationView.scale = scale.toFloat()
                animationView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                animationView.progress = frameDuration
            }
        }
    }
}
