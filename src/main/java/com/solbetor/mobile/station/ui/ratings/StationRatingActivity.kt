/*
 * Runs the station rating screen, which pages through rating categories and then swaps to a thanks
 * panel with a one-shot Lottie animation. The injected presenter drives the screen through the
 * StationRatingView methods. User input flows the other way: taps, page changes, back presses and
 * the login result are all forwarded to the presenter. Two fields carry state between calls:
 * pagerAdapter, which setRatingCategories must fill before setupPager reads it, and
 * submissionFragment, which onConnectFragments prepares so the show and dismiss calls can use it.
 * A global layout listener is registered in onInitializeViews and removed in onDestroy; it keeps
 * the header clear of whichever panel is showing.
 */
package com.solbetor.mobile.station.ui.ratings

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsRatingCategory
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.interfaces.AnalyticsContextProvider
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.SubmissionFragment
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.ui.views.WrapContentViewPager
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.R
import com.solbetor.ui.components.OnPageSelectedListener
import com.solbetor.ui.views.PagerContainer
import javax.inject.Inject
import unnamed.AnalyticsSource

class StationRatingActivity : BaseActivity(), StationRatingView, AnalyticsContextProvider {
    /**
     * Both strings are fixed per screen and reported through the analytics interfaces the class
     * implements.
     */
    override val analyticsContext: String = "Rate_This_Station"
    override val screenName: String = "Rate_This_Location"

    @Inject
    lateinit var presenter: StationRatingPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * Null until onConnectFragments runs; after that it holds either the restored or the newly
     * built dialog.
     */
    private var submissionFragment: SubmissionFragment? = null
    /**
     * Built by setRatingCategories and attached to the pager only by setupPager, so the pager
     * stays empty if the order is reversed.
     */
    private var pagerAdapter: RatingPagerAdapter? = null

    // Moves the station header depending on whether the visible content overlaps it
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (stationRatingsMainContainer.isVisible) {
                // The branch picks the reference panel from the current state. For example, if the
                // pager container's top is 300 px and the address bottom is 320 px, the panel
                // overlaps the header and the header is moved up.
                if (findViewById<PagerContainer>(R.id.pagerContainer).top < stationRatingsStationAddress.bottom) {
                    AnimatorHelper.moveUp(stationRatingsStationAddress, stationRatingsStationName, stationLogoImageView)
                } else {
                    AnimatorHelper.moveDown(stationRatingsStationAddress, stationRatingsStationName, stationLogoImageView)
                }
            } else {
                // In the thanks state the same 300 vs 320 comparison is made against the thanks
                // container instead.
                if (findViewById<RelativeLayout>(R.id.stationRatingsThanksContainer).top < stationRatingsStationAddress.bottom) {
                    AnimatorHelper.moveUp(stationRatingsStationAddress, stationRatingsStationName, stationLogoImageView)
                } else {
                    AnimatorHelper.moveDown(stationRatingsStationAddress, stationRatingsStationName, stationLogoImageView)
                }
            }
        }
    }

    /**
     * This and the getters below run findViewById on every access rather than caching, so they
     * always reflect the current layout.
     */
    private val stationRatingsStationAddress: TypeFaceTextView
        get() = findViewById(R.id.stationRatingsStationAddress)

    private val stationRatingsStationName: TypeFaceTextView
        get() = findViewById(R.id.stationRatingsStationName)

    private val stationLogoImageView: ImageView
        get() = findViewById(R.id.station_logo_image_view)

    private val stationRatingsMainContainer: RelativeLayout
        get() = findViewById(R.id.stationRatingsMainContainer)

    private val stationRatingsThanksContainer: RelativeLayout
        get() = findViewById(R.id.stationRatingsThanksContainer)

    private val ratingsSubmitButton: StyledAppCompatButton
        get() = findViewById(R.id.ratingsSubmitButton)

    private val pager: WrapContentViewPager
        get() = findViewById(R.id.pager)

    private val stationRatingsDoneAnimationView: LottieAnimationView
        get() = findViewById(R.id.stationRatingsDoneAnimationView)

    override fun getLayoutId(): Int {
        return R.layout.activity_review_submission
    }

    override fun getSimpleMessageContainerId(): Int {
        return R.id.message_container
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        return this
    }

    override fun setResultSuccess() {
        // Callers that check this activity's result receive the literal code 903 rather than
        // RESULT_OK.
        setResult(903)
    }

    override fun showSubmitButton() {
        ratingsSubmitButton.show()
        ratingsSubmitButton.text = getString(R.string.btn_submit)
    }

    override fun setCancelledResult() {
        setResult(RESULT_CANCELED)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        stationRatingsStationAddress.show()
        stationRatingsStationName.show()
        stationLogoImageView.show()
        // Tapping the logo takes the same cancel path as confirming the discard dialog.
        stationLogoImageView.bindClick(viewUnbinder, presenter::onCancelClicked)
        ratingsSubmitButton.bindClick(viewUnbinder, presenter::onSubmitClicked)
        // This runs after the views are bound, and onDestroy removes the same listener instance.
        findViewById<ConstraintLayout>(R.id.activityStationRatingsRoot).viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun setStationName(name: String) {
        stationRatingsStationName.text = name
    }

    override fun setStationAddress(address: String) {
        stationRatingsStationAddress.text = address
    }

    override fun setRatingCategories(ratingCategories: List<WsRatingCategory>, pagerAdapterDelegate: PagerAdapterDelegate) {
        pagerAdapter = RatingPagerAdapter(ratingCategories, pagerAdapterDelegate)
    }

    override fun setupPager(offScreenPageLimit: Int, currentPage: Int) {
        pager.adapter = pagerAdapter
        pager.offscreenPageLimit = offScreenPageLimit
        // The page is set after the adapter is attached, because a pager with no adapter cannot
        // hold a current item.
        pager.currentItem = currentPage
        pager.pageMargin = resources.getDimensionPixelSize(R.dimen.rating_fragment_padding)
        // Turning off child clipping together with pageMargin lets neighbouring pages draw outside
        // the pager's padding.
        pager.clipChildren = false
        pager.addOnPageChangeListener(object : OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                presenter.onCategoryPageChanged(position)
            }
        })
    }

    /**
     * super is never called, so the activity does not finish on back; the presenter decides what
     * happens.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onConnectFragments() {
        // After recreation the fragment manager may still hold the tagged dialog, and reusing it
        // avoids stacking a second copy.
        submissionFragment = supportFragmentManager.findFragmentByTag("submission_fragment") as? SubmissionFragment

        if (submissionFragment == null) {
            // A new instance is only configured here; it appears on screen when
            // showSubmissionFragment is called.
            submissionFragment = SubmissionFragment.newInstance()
            submissionFragment?.setCancelable(false)
            submissionFragment?.setTitle(getString(R.string.fragment_rating_submission_title))
        }
    }

    override fun onDestroy() {
        // The listener refers to this activity's views, so it is unregistered before teardown.
        findViewById<ConstraintLayout>(R.id.activityStationRatingsRoot).viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code 535 matches the one startIntentPicker uses, and only a RESULT_OK reply
        // triggers a retry.
        if (requestCode == 535) {
            if (resultCode == RESULT_OK) {
                presenter.onRetry()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun startIntentPicker() {
        startActivityForResult(intentDelegate.createLoginIntent(this,
            getString(R.string.label_share_station_title),
            getString(R.string.label_share_station_body),
            true,
            false
        ), 535)
    }

    override fun goToNextPage() {
        val currentItem = pager.currentItem
        pager.adapter?.let {
            // With 3 pages, indexes 0 and 1 advance, while index 2 is the last page and stays put.
            if (currentItem < it.count - 1) {
                pager.setCurrentItem(currentItem + 1, true)
            }
        }
    }

    override fun goToPreviousPage() {
        // At index 0 nothing happens, so the index never goes below the first page.
        if (pager.currentItem > 0) {
            pager.setCurrentItem(pager.currentItem - 1, true)
        }
    }

    override fun dismissSubmissionFragment() {
        submissionFragment?.let { it.dismiss() }
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, R.string.toast_message_failed_review, Toast.LENGTH_LONG)
    }

    override fun navigateHomeDelayed() {
        // Hides the keyboard and finishes 500 ms later on the activity's handler.
        handler.postDelayed({
            KeyboardUtils.hideKeyboard(this)
            finish()
        }, 500L)
    }

    override fun hideRatingsImage() {
        // The logo is hidden only while the thanks panel has replaced the ratings panel.
        if (!stationRatingsMainContainer.isVisible) {
            stationLogoImageView.hide()
        }
    }

    override fun showRatingsHideThanks() {
        stationRatingsMainContainer.show()
        stationRatingsThanksContainer.hide()
    }

    override fun showSubmissionFragment() {
        // The isAdded check stops the same fragment from being shown twice, which would throw.
        if(submissionFragment != null && !submissionFragment!!.isAdded) {
            submissionFragment?.show(supportFragmentManager, "submission_fragment")
        }
    }

    override fun openStationDetails() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun hideSubmitButton() {
        ratingsSubmitButton.hide()
    }

    override fun isThanksShown(): Boolean {
        // The presenter can read which state is showing through this, since visibility is the only
        // record of it.
        return stationRatingsThanksContainer.isVisible
    }

    override fun showThanksAnimation(hasReviews: Boolean, lottieFileName: String) {
        stationRatingsMainContainer.hide()
        stationRatingsThanksContainer.show()
        // The button is shown again here, even if it was hidden during rating.
        ratingsSubmitButton.show()
        playDoneAnimation(lottieFileName)
    }

    private fun playDoneAnimation(lottieFileName: String) {
        stationRatingsDoneAnimationView.setAnimation(lottieFileName)
        // A hardware layer is used for the animation, and a repeat count of 0 plays it exactly
        // once.
        stationRatingsDoneAnimationView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        stationRatingsDoneAnimationView.repeatCount = 0
        stationRatingsDoneAnimationView.playAnimation()
    }

    // The presenter's calls this screen had no counterpart for
    /** The pages show the ratings given so far. */
    override fun resetViews() {
        // The adapter is handed the pager itself so it can update its pages.
        pagerAdapter?.showRatings(pager)
    }

    /** Pages before the last move on with Next; the last one submits. */
    override fun showRatingIncomplete() {
        // With 3 pages, index 1 shows Next and index 2 shows Submit. With no adapter the count
        // falls back to 0, the bound becomes -1, and the label is Submit.
        ratingsSubmitButton.text = getString(if (pager.currentItem < (pager.adapter?.count ?: 0) - 1) R.string.btn_next else R.string.btn_submit)
    }

    override fun showDiscardDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.rating_discard_message)
            .setPositiveButton(R.string.rating_discard) { _, _ -> presenter.onCancelClicked() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {

        fun createIntent(context: Context, wsReviewSettings: WsReviewSettings, wsStation: WsStation,
                         hasReviews: Boolean, ratingValue: Int): Intent {
            return Intent(context, StationRatingActivity::class.java).apply {
                // REORDER_TO_FRONT brings an already running instance in the task forward instead
                // of stacking a new one.
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                // The extra keys are plain strings, so whatever reads them must use the same
                // literals.
                putExtra("arg_review_settings", wsReviewSettings)
                putExtra("arg_station", wsStation)
                putExtra("arg_has_reviews", hasReviews)
                putExtra("arg_rating_value", ratingValue)
            }
        }
    }
}
