/*
 * Shows a congratulation screen whose title and subtitle switch to relink strings when the
 * launching intent carries a true "isRelink" extra. Taps on the OK button go to the view model.
 * The screen then reacts to the view model's events: ShowConfetti plays a confetti stream and
 * Close finishes the activity. ActivityCloser hooks wrap creation and finishing. The click
 * subscription is kept in a CompositeDisposable that is cleared on destroy.
 */
package com.solbetor.mobile.savings.clo.cardmanagement.congrats

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.createClickListener
import com.solbetor.mobile.savings.ColorIds
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_link_card_congrats.*
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import unnamed.ActivityCloser
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DisposableExtensions
import dagger.Lazy

class LinkCardCongratsActivity : BaseActivity() {

    companion object Launcher {
        /**
         * The "isRelink" key must match the one read by isRelink below.
         */
        fun newIntent(context: Context, isRelink: Boolean) =
            Intent(context, LinkCardCongratsActivity::class.java).apply {
                putExtra("isRelink", isRelink)
            }
    }

    private val disposables = CompositeDisposable()

    @Inject
    lateinit var lazyViewModel: Lazy<LinkCardCongratsViewModel>
    /**
     * Resolved on first access, which happens in observeEvents during onCreate.
     */
    private val viewModel by lazy { lazyViewModel.get() }
    /**
     * A missing extra falls back to false, so the default texts stay.
     */
    private val isRelink by lazy { extras.getBoolean("isRelink", false) }

    override val analyticsContext = "Savings"
    override val screenName: String = "GasBack_CLO_Enroll_Complete"
    override fun getLayoutId() = LayoutIds.activity_link_card_congrats

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCloser.beforeCreate(this)
        super.onCreate(savedInstanceState)
        //update text for relink
        if (isRelink) {
            linkSuccessTitle.text = getString(StringIds.relink_success_title)
            linkSuccessSubTitle.text = getString(StringIds.relink_success_subtitle)
        }
        bindOkButton()
        observeEvents()
    }

    private fun showConfetti(){
        // Posting defers the build past onCreate, so the width used in setPosition is read later.
        konfettiView.post {
            konfettiView.build().apply {
                addColors(ContextCompat.getColor(this@LinkCardCongratsActivity, ColorIds.confetti_primary),
                    ContextCompat.getColor(this@LinkCardCongratsActivity, ColorIds.confetti_secondary),
                    ContextCompat.getColor(this@LinkCardCongratsActivity, ColorIds.confetti_tertiary))
                // A range of 0 to 359 degrees sends particles in every direction.
                setDirection(0.0, 359.0)
                setSpeed(1F, 5F)
                setFadeOutEnabled(true)
                setTimeToLive(2000L)
                addShapes(Shape.RECT)
                addSizes(Size(12))
                setPosition(konfettiView.x, konfettiView.width.toFloat(), -50F, -50F)
                // Emits 75 particles per second for 5 seconds, about 375 in all, each living 2
                // seconds.
                streamFor(75, 5000L)
            }
        }
    }

    private fun observeEvents() {
        viewModel.events.observe(this, Observer<CongratsEvent> {
            when (it) {
                CongratsEvent.ShowConfetti -> showConfetti()
                CongratsEvent.Close -> finish()
            }
        })
    }

    private fun bindOkButton() {
        // Clearing first keeps repeated calls from stacking duplicate click subscriptions.
        disposables.clear()
        val okButtonSubscription = okButton.createClickListener()
            .subscribe {
                viewModel.okButtonClicked()
            }

        DisposableExtensions.add(disposables, okButtonSubscription)
    }

    override fun finish() {
        super.finish()
        ActivityCloser.afterFinish(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
