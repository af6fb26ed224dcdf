/*
 * Shows a savings primer onboarding screen that plays a Lottie animation, passes two button taps
 * to a lazily obtained view model, and reacts to that view model's live data by finishing or by
 * launching a deep link. Both click subscriptions go into one CompositeDisposable, which onDestroy
 * disposes after cancelling the animation. Back presses are swallowed, so the screen closes only
 * when the view model signals it.
 */
package com.solbetor.mobile.onboarding.savingsprimer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.airbnb.lottie.LottieAnimationView
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.google.android.material.appbar.AppBarLayout

import com.solbetor.mobile.onboarding.IdRes
import com.solbetor.mobile.onboarding.LayoutRes

import javax.inject.Inject

import io.reactivex.rxjava3.disposables.CompositeDisposable
import dagger.Lazy
import unnamed.addTo

class OnboardingSavingsPrimerActivity : BaseActivity() {
    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate

    @Inject
    lateinit var _viewModel: Lazy<OnboardingSavingsPrimerViewModel>

    /**
     * Resolved on first access in onCreate, so the injected Lazy must be set before then.
     */
    private val viewModel: OnboardingSavingsPrimerViewModel by lazy { _viewModel.get() }
    private val disposables = CompositeDisposable()
    override val analyticsContext = "Onboarding"
    override val screenName = "Onboarding_Savings_Primer"

    override fun getLayoutId(): Int = LayoutRes.onboarding_savings_primer

    override fun getToolbar(): Toolbar? = null

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kick off the animation after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<LottieAnimationView>(IdRes.animationView).playAnimation()
        }, 600)

        // Only a true value closes the screen; false or null leaves it open.
        viewModel.shouldShowToolbar().observe(this, Observer {
            if (it == true) {
                finish()
            }
        })

        viewModel.getEvent().observe(this, Observer {
            when (it) {
                is DeepLinkEvent -> {
                    // Only links the delegate recognises are started; any other event type or
                    // unrecognised link is ignored.
                    if (deepLinkDelegate.isDeepLink(this, it.deepLink)) {
                        this.startActivity(deepLinkDelegate.getDeepLinkIntent(this, it.deepLink))
                    }
                }
            }
        })

        // The next button reports signInClicked and the maybe-later button reports joinClicked;
        // each subscription goes into disposables so onDestroy can release it.
        ViewUtils.subscribeToClicks(findViewById<Button>(IdRes.nextButton)) {
            viewModel.signInClicked()
        }.addTo(disposables)

        ViewUtils.subscribeToClicks(findViewById<Button>(IdRes.maybeLaterButton)) {
            viewModel.joinClicked()
        }.addTo(disposables)
    }

    /**
     * Not calling super means the system back action never finishes this activity.
     */
    override fun onBackPressed() {
        // Don't do anything
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animation is cancelled before the click subscriptions are disposed.
        findViewById<LottieAnimationView>(IdRes.animationView).cancelAnimation()
        disposables.dispose()
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, OnboardingSavingsPrimerActivity::class.java)
    }

}
