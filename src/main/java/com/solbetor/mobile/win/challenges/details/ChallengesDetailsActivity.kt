/*
 * Full-screen pager of challenge cards that is opened with a shared-element transition.
 * createIntent packs the challenge data and options into extras, and the presenter calls back
 * showChallenges, which builds the pager adapter and page indicator. Page changes and button
 * clicks go to the presenter, which answers with openUrl, openDeepLink or finishWithResult. The
 * enter transition is held while arguments load and is released once views are initialized. The
 * showExitAnimation flag decides whether leaving plays the return transition or simply finishes.
 */
package com.solbetor.mobile.win.challenges.details

import android.app.SharedElementCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.R
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.entities.ChallengesDetailsInfo
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeButton
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.InkPageIndicator
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.DeepLinkHelper
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.rxjava3.disposables.Disposable

class ChallengesDetailsActivity: BaseActivity(),
    ChallengesDetailsView,
    ChallengesDetailsPagerAdapter.Listener,
    ViewPager.OnPageChangeListener{
    /**
     * This is an empty string when the extras or the key are missing.
     */
    override val analyticsContext: String get() = extras?.getString("analytics_context").orEmpty()

    override fun getLayoutId(): Int = R.layout.challenges_details_activity

    override val screenName: String  = "Challenge_Details"

    companion object {
        fun createIntent(
            context: Context,
            challengesDetailsInfo: ChallengesDetailsInfo,
            selectedIndex: Int,
            showExitAnimation: Boolean,
            maxChallengesNumber: Int,
            analyticsContext: String
        ): Intent {
            val intent = Intent(context, ChallengesDetailsActivity::class.java)
            intent.putExtra("challenegs_details_info", challengesDetailsInfo)
            intent.putExtra("selected_index", selectedIndex)
            intent.putExtra("show_exit_animation", showExitAnimation)
            intent.putExtra("max_number_of_challenges", maxChallengesNumber)
            intent.putExtra("analytics_context", analyticsContext)
            return intent
        }
    }

    /**
     * Builds the shared-element mapping so that only the header image of the card now on screen
     * takes part in the transition.
     */
    private val sharedElementHandler = object : SharedElementCallback() {
        override fun onMapSharedElements(list: MutableList<String>?, map: MutableMap<String, View>?) {
            val adapter = findViewById<ViewPager>(R.id.challengesDetailsViewPager).adapter
            val cardView = if (adapter is ChallengesDetailsPagerAdapter) adapter.currentCardView() else null
            if (cardView == null) {
                // There is no card to animate back from, so later back presses skip the exit
                // transition and call finish directly.
                showExitAnimation = false
                return
            }
            val sharedImage = cardView.headerImage
            // Clearing both collections leaves the transition with no shared elements.
            if (sharedImage == null) {
                list?.clear()
                map?.clear()
            } else {
                list?.clear()
                list?.add(ViewCompat.getTransitionName(sharedImage) ?: "")
                map?.clear()
                map?.put(ViewCompat.getTransitionName(sharedImage) ?: "", sharedImage)
            }
        }
    }

    @Inject
    lateinit var presenter: ChallengesDetailsPresenter

    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate

    private var adapter: ChallengesDetailsPagerAdapter? = null
    private var closeClickDisposable: Disposable? =  null
    /**
     * onLoadArguments overwrites this from the extras, and sharedElementHandler may turn it off.
     */
    private var showExitAnimation: Boolean = true

    override fun openUrl(url: String) {
        BrowserUtils.openInBrowser(this, url)
    }

    override fun onChallengeButtonClick(challengeButton: WsChallengeButton) {
        presenter.onChallengeButtonClicked(challengeButton)
    }

    /**
     * The presenter's result intent is set before the transition ends the activity.
     * Activity.onBackPressed reaches this method, so an animated back also returns the extras.
     */
    override fun finishAfterTransition() {
        presenter.sendResult()
        super.finishAfterTransition()
    }

    override fun openDeepLink(targetUrl: String) {
        DeepLinkHelper.handleDeepLink(this, targetUrl, deepLinkDelegate)
    }

    override fun onBackPressed() {
        // This sets the result code without data. On the animated path, finishAfterTransition then
        // replaces it with the presenter's intent. The plain finish path keeps it without extras.
        setResult(11565)
        if (showExitAnimation) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    override fun onConnectViews() {
        super.onConnectViews()
        val closeButton = findViewById<ImageView>(R.id.challengeDetailsCloseButton)
        // throttleFirst keeps only the first tap in each 200 ms window, so a double tap calls
        // onBackPressed once.
        closeClickDisposable = ViewUtils.clicks(closeButton)
            .throttleFirst(200L, TimeUnit.MILLISECONDS)
            .subscribe {
                onBackPressed()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.onDestroy()
        closeClickDisposable?.dispose()
        // Each card still attached to the pager is released one by one.
        val viewPager = findViewById<ViewPager>(R.id.challengesDetailsViewPager)
        (0 until viewPager.childCount).forEach {
            (viewPager.getChildAt(it) as? ChallengesDetailsCardView)?.onDestroy()
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // Releases the enter transition held in onLoadArguments; without this call the
        // shared-element transition stays postponed.
        startPostponedEnterTransition()
    }

    override fun onLoadArguments(extras: Bundle?) {
        super.onLoadArguments(extras)
        // A missing extra yields false.
        showExitAnimation = extras?.getBoolean("show_exit_animation") == true
        // Holds the enter transition until startPostponedEnterTransition runs in
        // onInitializeViews.
        postponeEnterTransition()
        setEnterSharedElementCallback(sharedElementHandler)
    }

    override fun onPageSelected(position: Int) {
        presenter.onPageSelected(position)
    }

    override fun finishWithResult(intent: Intent) {
        // This only stores the result; closing the screen is left to the finish path that follows.
        setResult(11565,intent)
    }

    override fun showChallenges(challengeList: List<WsChallenge>, transitionNameList: List<String>, selectedIndex: Int, maxChallengesNumber: Int) {
        adapter =  ChallengesDetailsPagerAdapter(this, challengeList, transitionNameList, maxChallengesNumber)
        adapter?.setListener(this)
        val viewPager = findViewById<ViewPager>(R.id.challengesDetailsViewPager)
        viewPager.adapter = adapter
        // The current item is set before the page listener is added, so the initial position does
        // not fire onPageSelected. The presenter has already recorded that index.
        viewPager.currentItem = selectedIndex
        viewPager.addOnPageChangeListener(this)

        val pageIndicator = findViewById<InkPageIndicator>(R.id.challengesDetailsPageIndicator)
        ViewUtils.show(pageIndicator)
        pageIndicator.setViewPager(viewPager)
    }

    // ViewPager.OnPageChangeListener
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
}
