/*
 * Shows a full-screen reward message: a pager of reward cards slides in, a points total counts up
 * and a one-shot confetti animation plays. The intent from createIntent carries the message and an
 * analytics context. onConnectViews loads the page dimensions and forwards close, both CTA buttons
 * and page changes to the injected presenter, which then calls back the view methods here. When
 * the slide-in animator ends, the presenter is told the message was shown. onDestroy releases the
 * adapter, click subscriptions, page listener and both animations before calling super.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.responses.v3.WsReward
import com.solbetor.mobile.common.entities.responses.v3.WsTotalPoints
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.AnimationUtils2.cancelAnimator
import com.solbetor.mobile.common.utils.clicks
import com.solbetor.mobile.common.utils.hide
import com.solbetor.ui.DimenIds
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import com.solbetor.ui.deeplinks.DeepLinkActivity

import java.text.DecimalFormat

import javax.inject.Inject

import kotlin.reflect.KProperty

import unnamed.ActivityCloser
import unnamed.AnimatorEndListener
import unnamed.MessageBus
import unnamed.Interpolators
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.solbetor.mobile.common.ui.views.CountAnimationTextView
import io.reactivex.rxjava3.disposables.CompositeDisposable

class FullScreenMessageActivity: BaseActivity(),  FullScreenMessageView,  SpotlightPagerAdapter.Listener {

    override val screenName: String get() = "Full_Screen_Message"

    /**
     * The delegate reads the activity's current intent on every access instead of caching the
     * value.
     */
    private val analyticsContextDelegate = AnalyticsContextDelegate()

    // Reads the analytics context passed in the launching intent, empty when absent
    inner class AnalyticsContextDelegate {
        operator fun getValue(thisRef: Any?, property: KProperty<*>): String = intent.getStringExtra("AnalyticsContext") ?: ""
    }

    /**
     * Reads the "AnalyticsContext" extra through the delegate, so it is an empty string when the
     * extra is missing.
     */
    override val analyticsContext by analyticsContextDelegate

    companion object {
        @JvmStatic
        fun createIntent(message: LargeMessage, analyticsContext: String, context: Context): Intent {
            val intent = Intent(context, FullScreenMessageActivity::class.java)
            intent.putExtra("Message", message)
            intent.putExtra("AnalyticsContext", analyticsContext)
            return intent
        }
    }

    override fun getLayoutId() = LayoutIds.activity_full_screen_message

    // the layout's views (the first commit found them through the Kotlin extensions' synthetic properties)
    private val fullScreenMessagePointsTotalValue get() = findViewById<CountAnimationTextView>(ViewIds.fullScreenMessagePointsTotalValue)
    /**
     * Each of these getters calls findViewById on every access, so it only finds views once the
     * layout from getLayoutId is in place.
     */
    private val fullScreenMessagePointsTotalLabel get() = findViewById<TextView>(ViewIds.fullScreenMessagePointsTotalLabel)
    private val fullScreenMessageSpotlightViewPager get() = findViewById<SpotlightViewPager>(ViewIds.fullScreenMessageSpotlightViewPager)
    private val fullScreenMessageAnimationView get() = findViewById<LottieAnimationView>(ViewIds.fullScreenMessageAnimationView)
    private val fullScreenMessageCloseButton get() = findViewById<android.view.View>(ViewIds.fullScreenMessageCloseButton)
    private val fullScreenMessageTopCTA get() = findViewById<android.view.View>(ViewIds.fullScreenMessageTopCTA)
    private val fullScreenMessageBottomCTA get() = findViewById<android.view.View>(ViewIds.fullScreenMessageBottomCTA)

    /**
     * Both fields are kept only so onDestroy can release the adapter and cancel the animator.
     */
    private var rewardAdapter: SpotlightPagerAdapter? = null
    private var translationAnimator: ValueAnimator? = null

    @Inject
    lateinit var presenter: FullScreenMessagePresenter

    @Inject
    lateinit var displayUtils: DisplayUtils

    @Inject
    lateinit var injector: IntentDelegate

    /**
     * These are pixel sizes loaded in onConnectViews and stay 0 until then, so setRewards and
     * calculateOffset depend on that call coming first.
     */
    private var pageMargin: Int = 0
    private var pagePadding: Int = 0

    private val disposables = CompositeDisposable()

    /**
     * Returns the negative of the larger of the screen width and the strip width, so the pager
     * starts fully off to the left. With a 1080 px screen, a 20 px margin and 40 px padding, 3
     * items give 180, so the offset is -1080; 20 items give 1200, so it is -1200.
     */
    private fun calculateOffset(numberOfItems: Int): Float {
        val screenWidth = displayUtils.getScreenWidth(this).toFloat()
        val items = pageMargin * numberOfItems + (pagePadding * numberOfItems)

        if (screenWidth > items) {
            return -screenWidth
        } else {
            return -items.toFloat()
        }
    }

    override fun animateTotalPoints(totalPoints: WsTotalPoints) {
        // Groups digits in thousands, then counts from before to after over 1500 ms, starting
        // after a 250 ms delay.
        fullScreenMessagePointsTotalValue.setDecimalFormat(DecimalFormat("###,###,###"))
        fullScreenMessagePointsTotalValue.setStartDelay(250)
        fullScreenMessagePointsTotalValue.setDuration(1500)
        fullScreenMessagePointsTotalValue.setAnimationInterpolator(Interpolators.COUNT)
        fullScreenMessagePointsTotalValue.animateCount(totalPoints.before, totalPoints.after)
    }

    override fun animateRewards(rewardList: List<WsReward>) {
        // A single reward has only page 0; otherwise the second page is selected.
        val selectedIndex = if (rewardList.size == 1) 0 else 1
        fullScreenMessageSpotlightViewPager.setCurrentItem(selectedIndex, true)

        // Slides the pager's translationX from the offset back to 0 over 1200 ms.
        translationAnimator = ValueAnimator.ofFloat(calculateOffset(rewardList.size), 0f)

        translationAnimator?.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            fullScreenMessageSpotlightViewPager.translationX = value
        }

        translationAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The presenter is told the message was shown from here only, once the slide-in has
            // ended.
            override fun onAnimationEnd(animation: Animator) {
                presenter.onMessageShown()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        translationAnimator?.duration = 1200
        translationAnimator?.start()
    }

    override fun setRewards(rewardList: List<WsReward>, selectedIndex: Int) {
        rewardAdapter = SpotlightPagerAdapter(rewardList, this)
        fullScreenMessageSpotlightViewPager.adapter = rewardAdapter
        // The page limit equals the list size, so all pages stay attached. Turning off clipping
        // lets neighbouring pages draw into the padding and margin.
        fullScreenMessageSpotlightViewPager.offscreenPageLimit = rewardList.size
        fullScreenMessageSpotlightViewPager.pageMargin = pageMargin
        fullScreenMessageSpotlightViewPager.clipChildren = false
        fullScreenMessageSpotlightViewPager.clipToPadding = false
        fullScreenMessageSpotlightViewPager.currentItem = selectedIndex
    }

    /**
     * The adapter's selection is routed through the presenter instead of moving the pager
     * directly.
     */
    override fun onRewardSelected(index: Int) {
        presenter.showPage(index)
    }

    override fun onMessageClosed(message: LargeMessage) {
        MessageBus.getInstance().dismiss(message)
    }

    /**
     * The close transition runs after super.finish, so every way of finishing, including
     * presenter-driven closes, uses it.
     */
    override fun finish() {
        super.finish()
        ActivityCloser.applyCloseTransition(this)
    }

    override fun animateIn() {
        // The listener removes itself and hides the view once the confetti ends. A repeat count of
        // 0 plays the animation once.
        fullScreenMessageAnimationView.addAnimatorListener(object : AnimatorEndListener() {
            override fun onEnd() {
                fullScreenMessageAnimationView.removeAllAnimatorListeners()
                fullScreenMessageAnimationView.hide()
            }
        })
        fullScreenMessageAnimationView.setAnimation("confetti.json")
        fullScreenMessageAnimationView.setRepeatCount(0)
        fullScreenMessageAnimationView.playAnimation()
    }

    override fun setTotalPointsText(totalPoints: String) {
        fullScreenMessagePointsTotalValue.text = totalPoints
    }

    override fun openDeepLink(targetUri: String) {
        startActivity(DeepLinkActivity.createIntent(this, targetUri))
    }

    override fun showWithoutAnimation() {
        fullScreenMessageAnimationView.hide()
    }

    /**
     * super is not called, so back does not finish directly; the presenter decides how to close.
     */
    override fun onBackPressed() {
        presenter.onCloseClicked()
    }

    override fun onConnectViews() {
        pageMargin = resources.getDimensionPixelSize(DimenIds.full_screen_message_page_margin)
        pagePadding = resources.getDimensionPixelSize(DimenIds.full_screen_message_page_padding)

        // The click subscriptions are collected so onDestroy can dispose of them in one call.
        disposables.addAll(
                fullScreenMessageCloseButton.clicks().subscribe {
                    presenter.onCloseClicked()
                },
                fullScreenMessageTopCTA.clicks().subscribe {
                    presenter.onButtonClicked()
                },
                fullScreenMessageBottomCTA.clicks().subscribe {
                    presenter.onRedeemClicked()
                }
        )

        // The presenter itself receives page changes; onDestroy removes it again.
        fullScreenMessageSpotlightViewPager.addOnPageChangeListener(presenter)
    }

    override fun onDestroy() {
        // Everything that holds the views or the presenter is released before super.onDestroy
        // runs.
        rewardAdapter?.onDestroy()
        disposables.dispose()
        fullScreenMessageSpotlightViewPager.removeOnPageChangeListener(presenter)
        cancelAnimator(translationAnimator)
        fullScreenMessageAnimationView.clearAnimation()
        super.onDestroy()
    }

    override fun hideTotalPoints() {
        fullScreenMessagePointsTotalValue.hide()
        fullScreenMessagePointsTotalLabel.hide()
    }

    override fun scrollToPage(index: Int) {
        fullScreenMessageSpotlightViewPager.setCurrentItem(index, true)
    }

    /**
     * The message-handler hooks required by the view interface do nothing in this screen.
     */
    override fun pauseMessageHandler() {
        // no-op
    }

    override fun destroyMessageHandler() {
        // no-op
    }

    override fun resumeMessageHandler() {
        // no-op
    }

}
