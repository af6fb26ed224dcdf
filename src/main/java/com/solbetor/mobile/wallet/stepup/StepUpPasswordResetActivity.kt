/*
 * Shows the password-reset screen with a close button and a Lottie animation. onCreate starts an
 * asynchronous load of the JSON asset and registers a CompositionListener, which sets the
 * composition, scale and progress when the load finishes. Playback is requested at once, before
 * the load has necessarily finished, and onDestroy cancels the animation.
 */
package com.solbetor.mobile.wallet.stepup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.solbetor.mobile.wallet.WalletActivity
import com.solbetor.mobile.wallet.WalletDimens
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts

class StepUpPasswordResetActivity : WalletActivity() {

    /**
     * The same name is used both to load the asset and, inside CompositionListener, to compute its
     * scale, so both steps read the same file.
     */
    private val animationFileName: String = "StepUpPasswordReset.json"

    override val analyticsContext = "Pay"

    override val screenName: String? = null

    override fun getLayoutId(): Int = WalletLayouts.activityStepUpPasswordReset

    companion object {
        /**
         * The Intent carries no extras, so the screen needs no input from the caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, StepUpPasswordResetActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(WalletIds.closeButton).setOnClickListener {
            finish()
        }

        findViewById<LottieAnimationView>(WalletIds.passwordResetAnimation).run {
            // The 0f is passed on as the view's starting progress.
            playAnimation(this, animationFileName, 0f)
            playAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<LottieAnimationView>(WalletIds.passwordResetAnimation).cancelAnimation()
    }

    private fun playAnimation(animationView: LottieAnimationView, fileName: String, frameDuration: Float) {
        // getDimension returns pixels as a float; toInt truncates it, so 120.75 becomes 120.
        val dimension = resources.getDimension(WalletDimens.animationSize).toInt()
        LottieCompositionFactory.fromAsset(this, fileName).addListener(CompositionListener(this, animationView, fileName, dimension, frameDuration))
    }
}
