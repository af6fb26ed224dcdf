/*
 * Shows a payment-complete screen whose button forwards to CompleteListener.onContinue, and plays
 * a success animation on request. playSuccessAnimation starts playback on the Lottie view at once,
 * then loads the animation asset through Lottie's asynchronous task. When the asset loads, the
 * listener installs it, scales it for a pixel size taken from a dimension resource and limits
 * playback to the first half. onDestroy clears only the click binding.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import unnamed.Destroyable
import com.solbetor.mobile.common.utils.AnimationScaler
import com.solbetor.mobile.common.utils.applyScale
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletDimens
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import kotlinx.coroutines.runBlocking
import unnamed.DimensionRounder
import unnamed.DisposableBag

class CompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyle
), Destroyable {
    /**
     * The same asset name is used to load the composition and is passed to
     * AnimationScaler.scaleFor.
     */
    private val animationPath = "pay_success_check.json"

    private val disposables = DisposableBag()

    var listener: CompleteListener? = null

    init {
        LayoutInflater.from(context).inflate(WalletLayouts.viewComplete, this, true)

        ViewUtils.bindClick(findViewById<Button>(WalletIds.completeButton), disposables) {
            listener?.onContinue()
        }
    }

    fun playSuccessAnimation() {
        val lottieAnimationView = findViewById<LottieAnimationView>(WalletIds.successLottie)
        // This starts whatever composition the view already holds, before the asset load below
        // completes.
        lottieAnimationView.playAnimation()

        LottieCompositionFactory.fromAsset(context, animationPath)
            .addListener { composition ->
                if (composition != null) {
                    val viewContext = context
                    val dimen = viewContext.resources.getDimension(WalletDimens.successAnimationSize)
                    // getDimension returns the resource already in pixels as a float, and
                    // DimensionRounder turns it into whole pixels for the scaler.
                    val pixels = DimensionRounder.roundToPixels(dimen)
                    findViewById<LottieAnimationView>(WalletIds.successLottie).apply {
                        setComposition(composition)
                        // runBlocking holds the thread running this listener until the suspending
                        // scaleFor returns a value for applyScale.
                        applyScale(runBlocking {
                            AnimationScaler.scaleFor(
                                animationPath,
                                viewContext,
                                pixels
                            )
                        })
                        // Renders the animation through a hardware layer.
                        setLayerType(LAYER_TYPE_HARDWARE, null)
                        // Progress is capped at 0 to 0.5, so only the first half of the animation
                        // plays.
                        setMinAndMaxProgress(0f, 0.5f)
                    }
                }
            }
    }

    override fun onDestroy() {
        disposables.clear()
    }

    interface CompleteListener {
        fun onContinue()
    }
}
