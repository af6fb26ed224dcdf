/*
 * Plays a one-time success animation after a password check and closes the screen when it ends.
 * onCreate loads a Lottie asset in the background. It starts playback and adds a listener that
 * calls finish when the animation ends. Once the asset is loaded, the composition is set, scaled
 * for the default size, given a hardware layer and placed at its start progress. onDestroy cancels
 * the animation so it stops with the screen.
 */
package com.solbetor.mobile.wallet.stepup

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.solbetor.mobile.common.utils.AnimationScaler
import com.solbetor.mobile.common.utils.applyScale
import com.solbetor.mobile.wallet.WalletActivity
import com.solbetor.mobile.wallet.WalletDimens
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import kotlinx.coroutines.runBlocking

class StepUpPasswordVerifiedActivity : WalletActivity() {

    companion object {
        /**
         * create intent for StepUp Password Verified using the given [context].
         */
        fun createIntent(context: Context): Intent {
            // The intent carries no extras, because the screen needs no input.
            return Intent(context, StepUpPasswordVerifiedActivity::class.java)
        }
    }

    override val screenName: String? = null
    override val analyticsContext: String = "Pay"
    override fun getLayoutId(): Int {
        return WalletLayouts.password_verified
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fileName = "pay_success_check.json"
        // Progress 0f puts the view on the first frame once the composition arrives.
        setCompositionToLottieView(findViewById<LottieAnimationView>(WalletIds.passwordVerifiedAnimation), fileName, 0f)
        findViewById<LottieAnimationView>(WalletIds.passwordVerifiedAnimation).playAnimation()
        findViewById<LottieAnimationView>(WalletIds.passwordVerifiedAnimation).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Only a normal end closes the screen; the other callbacks do nothing.
                finish()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    private fun setCompositionToLottieView(animationView: LottieAnimationView, fileName: String, frameDuration: Float) {
        // Takes the size_400 dimension in pixels and truncates it to an Int, to be used as the
        // default size for scaling.
        val sizeDefault = resources.getDimension(WalletDimens.size_400).toInt()
        // Loading is asynchronous, and the listener runs only when a result is ready, so the
        // composition is applied after onCreate has returned.
        LottieCompositionFactory.fromAsset(this@StepUpPasswordVerifiedActivity, fileName)
            .addListener { result ->
                result?.let {
                    animationView.setComposition(result)
                    // runBlocking waits for the suspending AnimationScaler.scaleFor to return and
                    // passes its result to applyScale, holding the listener's thread until then.
                    animationView.applyScale(runBlocking {
                        AnimationScaler.scaleFor(
                            fileName,
                            this@StepUpPasswordVerifiedActivity,
                            sizeDefault
                        )
                    })
                    animationView.setLayerType(
                        View.LAYER_TYPE_HARDWARE,
                        null
                    )
                    // Despite its name, frameDuration is used as a progress fraction; from
                    // onCreate it is 0f, the first frame.
                    animationView.progress = frameDuration
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops any playback still running while the screen is destroyed.
        findViewById<LottieAnimationView>(WalletIds.passwordVerifiedAnimation).cancelAnimation()
    }
}
