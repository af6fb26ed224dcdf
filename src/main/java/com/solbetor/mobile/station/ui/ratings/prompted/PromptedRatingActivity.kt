/*
 * Shows a paged rating screen for one station, with this activity as a passive view that a
 * presenter drives. onInitializeViews reads the station id and last-visited time from the intent,
 * starts the presenter, and routes every button click to it. The presenter then calls the view
 * methods, which mostly find a view by id and set its text, logo or visibility. Rating categories
 * go through the adapter into the ViewPager. Adapter callbacks, pager page selections and a
 * successful login result go back to the presenter. onDestroy tears all of these links down.
 */
package com.solbetor.mobile.station.ui.ratings.prompted

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsRatingCategory
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.toV3
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.PluralsRes
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.ui.StationUiUtils
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.rxjava3.observers.DisposableObserver
import javax.inject.Inject
import unnamed.pageSelections

internal class PromptedRatingActivity : BaseActivity(), PromptedRatingView {

    /**
     * Receives every click, page selection, adapter callback and successful login result; the
     * activity keeps no rating state of its own.
     */
    @Inject
    lateinit var presenter: PromptedRatingPresenter
    /**
     * One shared instance: it is configured and placed on the pager in showRatingCategories,
     * passed to attachTo in attachPagerAdapter, and released in onDestroy.
     */
    @Inject
    lateinit var adapter: RatingPagerAdapter

    @Inject
    lateinit var intentDelegate: IntentDelegate
    @Inject
    lateinit var stationUIUtils: StationUiUtils

    /**
     * A single observer for the whole activity, subscribed in showRatingCategories and disposed in
     * onDestroy, after which page selections no longer reach the presenter.
     */
    private val ratingObserver = RatingObserver()

    private val analyticsScreenName = "Prompted_Review"
    override val analyticsContext: String = "Prompted_Reviews"

    override fun getLayoutId(): Int = StationLayouts.activityPromptedRating

    override val screenName: String
        get() = analyticsScreenName

    // Forwards the pager's page selections to the presenter.
    private inner class RatingObserver : DisposableObserver<Int>() {

        override fun onNext(ratingValue: Int) {
            onRatingSelected(ratingValue)
        }

        /**
         * Errors and completion both just dispose the observer, ending delivery of page selections
         * without telling the presenter.
         */
        override fun onError(e: Throwable) {
            dispose()
        }

        override fun onComplete() {
            dispose()
        }

        fun onRatingSelected(rating: Int) {
            presenter.onRatingSelected(rating)
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Missing extras read as -1, the same value used when the intent itself is null.
        val intent = intent
        val stationId = intent?.getIntExtra(EXTRA_STATION_ID, -1) ?: -1
        val lastVisitedTime = intent?.getLongExtra(EXTRA_LAST_VISITED_TIME, -1L) ?: -1L

        // A negative id, such as when EXTRA_STATION_ID is absent, closes the screen. finish() does
        // not return early, so the click bindings below still run.
        if (stationId < 0) {
            finish()
        } else {
            presenter.start(stationId, lastVisitedTime)
        }

        // The close icon, the close button and the thanks close button all call onCloseClicked.
        // Bindings are tied to viewUnbinder so that onDestroy can release them.
        findViewById<ImageView>(StationIds.closeIcon).bindClick(viewUnbinder) { presenter.onCloseClicked() }
        findViewById<Button>(StationIds.closeButton).bindClick(viewUnbinder) { presenter.onCloseClicked() }
        findViewById<Button>(StationIds.submitButton)
                .bindClick(viewUnbinder) { presenter.onSubmitClicked() }
        findViewById<StyledAppCompatButton>(StationIds.thanksCloseButton)
                .bindClick(viewUnbinder) { presenter.onCloseClicked() }
    }

    /**
     * Neither an app bar nor a toolbar is supplied to the base activity.
     */
    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null

    /**
     * Started for a result so that onActivityResult can tell the presenter when the login returns
     * RESULT_OK under LOGIN_REQUEST_CODE.
     */
    override fun startLoginFlow() {
        startActivityForResult(intentDelegate.createLoginIntent(this,
                getString(StringRes.loginPromptTitle),
                getString(StringRes.loginPromptMessage),
                true, false), LOGIN_REQUEST_CODE)
    }

    /**
     * The URL fills the secondary slot of the dual logo view, sized in pixels from the
     * brandLogoSize dimension; loadBrandImage fills the primary slot the same way.
     */
    override fun loadBrandLogo(url: String) {
        val size = this.resources.getDimensionPixelSize(StationDimens.brandLogoSize)
        findViewById<PromptedRatingDualBrandImageViews>(StationIds.brandImageViews)
                .setSecondaryLogoUrl(url, size)
    }

    override fun setStationName(name: String) {
        findViewById<TypeFaceTextView>(StationIds.stationName)!!.text = name
    }

    override fun hidePager() {
        findViewById<ViewPager>(StationIds.viewPager)!!.hide()
    }

    /**
     * Puts the default brand logo from StationUiUtils into the primary slot; updateSecondaryLogo
     * does the same for the secondary slot.
     */
    override fun updatePrimaryLogo() {
        val pairView = findViewById<PromptedRatingDualBrandImageViews>(StationIds.brandImageViews)
        pairView.setPrimaryLogo(stationUIUtils.defaultBrandLogo())
    }

    override fun updateSecondaryLogo() {
        val pairView = findViewById<PromptedRatingDualBrandImageViews>(StationIds.brandImageViews)
        pairView.setSecondaryLogo(stationUIUtils.defaultBrandLogo())
    }

    override fun hideBrandImages() {
        findViewById<PromptedRatingDualBrandImageViews>(StationIds.brandImageViews).hide()
    }

    override fun showBrandImages() {
        findViewById<PromptedRatingDualBrandImageViews>(StationIds.brandImageViews).show()
    }

    /**
     * Only the secondary logo is hidden; the primary one keeps its state.
     */
    override fun resetBrandImages() {
        findViewById<PromptedRatingDualBrandImageViews>(StationIds.brandImageViews).hideSecondaryLogo()
    }

    override fun loadBrandImage(brandImageUrl: String) {
        val size = this.resources.getDimensionPixelSize(StationDimens.brandLogoSize)
        findViewById<PromptedRatingDualBrandImageViews>(StationIds.brandImageViews)
                .setPrimaryLogoUrl(brandImageUrl, size)
    }

    override fun hideContinueButton() {
        findViewById<Button>(StationIds.submitButton).hide()
    }

    override fun showContinueButton() {
        findViewById<Button>(StationIds.submitButton).show()
    }

    /**
     * Acts on the closeButton view, while hideContinueButton and showContinueButton act on
     * submitButton.
     */
    override fun hideSubmitButton() {
        findViewById<Button>(StationIds.closeButton).hide()
    }

    override fun showSubmitButton() {
        findViewById<Button>(StationIds.closeButton).show()
    }

    override fun hideAddress() {
        findViewById<TypeFaceTextView>(StationIds.stationAddress).hide()
    }

    override fun showAddress() {
        findViewById<TypeFaceTextView>(StationIds.stationAddress).show()
    }

    override fun hideCityState() {
        findViewById<TypeFaceTextView>(StationIds.stationCityState).hide()
    }

    override fun showCityState() {
        findViewById<TypeFaceTextView>(StationIds.stationCityState).show()
    }

    override fun hideLastVisited() {
        findViewById<TypeFaceTextView>(StationIds.lastVisitedText)!!.hide()
    }

    override fun showProgress() {
        findViewById<ProgressBar>(StationIds.progressBar)!!.show()
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(StationIds.progressBar)!!.hide()
    }

    override fun setStationAddress(address: String) {
        findViewById<TypeFaceTextView>(StationIds.stationAddress)!!.text = address
    }

    override fun setStationCityState(city: String, state: String) {
        val separator = ", "
        // For example, city Springfield and state IL give "Springfield, IL".
        val cityState = city + separator + state
        findViewById<TypeFaceTextView>(StationIds.stationCityState)!!.text = cityState
    }

    override fun showLastVisitedDays(daysAgo: Int) {
        val text = findViewById<TypeFaceTextView>(StationIds.lastVisitedText)
        // getQuantityString chooses the plural form for daysAgo and also passes it as the format
        // argument, so 1 and 3 can get different wording.
        text!!.text = resources.getQuantityString(PluralsRes.lastVisitedDaysAgo, daysAgo, daysAgo)
    }

    override fun showLastVisitedWeeks(weeksAgo: Int) {
        val text = findViewById<TypeFaceTextView>(StationIds.lastVisitedText)
        text!!.text = resources.getQuantityString(PluralsRes.lastVisitedWeeksAgo, weeksAgo, weeksAgo)
    }

    /**
     * Scrolls smoothly forward while currentIndex is below count. With no adapter, count is -1, so
     * the pager does not move.
     */
    override fun goToNextPage() {
        val pager = findViewById<ViewPager>(StationIds.viewPager)
        val currentIndex = pager!!.currentItem
        val count = pager.adapter?.count ?: -1
        if (currentIndex < count) {
            pager.setCurrentItem(currentIndex + 1, true)
        }
    }

    override fun setCurrentPage(currentPage: Int) {
        val pager = findViewById<ViewPager>(StationIds.viewPager)
        val count = pager.adapter?.count ?: 0
        // Jumps without animation, but only to pages before the last. With 4 pages, indices 0 to 2
        // move the pager and 3 or more are ignored. With no adapter, count is 0 and nothing moves.
        if (currentPage < count - 1) {
            pager.setCurrentItem(currentPage, false)
        }
    }

    override fun showLastVisited() {
        findViewById<TypeFaceTextView>(StationIds.lastVisitedText)!!.show()
    }

    override fun showCloseIcon() {
        findViewById<ImageView>(StationIds.closeIcon).show()
    }

    override fun showRatingCategories(ratingCategoryList: List<WsRatingCategory>,
                                      currentReviewText: String) {
        // Callbacks are set before the adapter is put on the pager, so pages it creates can report
        // toggles, text changes and logged-out clicks right away.
        val pager = findViewById<ViewPager>(StationIds.viewPager)
        adapter!!.setData(ratingCategoryList, currentReviewText)
        adapter!!.onRatingToggled = { id, rating -> presenter.ratingToggled(id, rating) }
        adapter!!.onLoggedOutTextClicked = { presenter.loggedOutTextClicked() }
        adapter!!.onReviewTextChanged = { text -> presenter.reviewTextChanged(text) }
        pager.adapter = adapter
        // Keeps up to five pages on each side of the current one alive, so their views are not
        // recreated while swiping.
        pager.offscreenPageLimit = 5
        val margin = resources.getDimensionPixelSize(StationDimens.ratingPagerMargin)
        pager.pageMargin = margin
        // Lets pages draw outside the pager's bounds, into the margin set above.
        pager.clipChildren = false
        // Page selections arrive on the main thread at ratingObserver, which passes each selected
        // index to presenter.onRatingSelected.
        pager.pageSelections().toV3().observeOn(AndroidSchedulers.mainThread()).subscribe(ratingObserver)
    }

    override fun setCategoryRatings(categoryToRatingMap: Map<Int, Int>) {
        adapter!!.setCategoryRatings(categoryToRatingMap)
    }

    override fun showThanksAnimation() {
        findViewById<RelativeLayout>(StationIds.thanksContainer).show()
        val animationView = findViewById<LottieAnimationView>(StationIds.lottieAnimation)
        // Plays the named Lottie asset once on a hardware layer, after the thanks container has
        // been made visible.
        animationView!!.setAnimation("Ratings-Done.json")
        animationView!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        animationView!!.repeatCount = 0
        animationView!!.playAnimation()
    }

    override fun showSubmitError() {
        ToastFactory.INSTANCE.showToast(this, "Error submitting ratings", Toast.LENGTH_LONG)
    }

    override fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun attachPagerAdapter() {
        val pager = findViewById<ViewPager>(StationIds.viewPager)
        adapter!!.attachTo(pager)
    }

    override fun showPager() {
        findViewById<ViewPager>(StationIds.viewPager)!!.show()
    }

    override fun showLoadError() {
        ToastFactory.INSTANCE.showToast(this, StringRes.loadErrorMessage, Toast.LENGTH_LONG)
    }

    /**
     * Reads the thanks container's visibility, so it becomes true once showThanksAnimation has
     * run.
     */
    override fun isThanksVisible(): Boolean {
        return findViewById<RelativeLayout>(StationIds.thanksContainer).visibility == View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful login is reported; cancelled logins and other request codes just go on
        // to the base class.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.onLoginSucceeded()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The default back handling runs first, and the presenter is told afterwards.
        super.onBackPressed()

        presenter.onBackPressed()
    }

    override fun onDestroy() {
        // Release runs in this order: adapter resources, pager listeners, the page-selection
        // observer, the presenter, then the click bindings.
        super.onDestroy()

        adapter.onDestroy()
        findViewById<ViewPager>(StationIds.viewPager)!!.clearOnPageChangeListeners()
        ratingObserver.dispose()

        presenter.onDestroy()

        viewUnbinder.unbind()
    }

    companion object {
        private val LOGIN_REQUEST_CODE = 535

        val EXTRA_STATION_ID = "EXTRA_STATION_ID"
        val EXTRA_LAST_VISITED_TIME = "EXTRA_LAST_VISITED_TIME"

        /**
         * Builds the intent whose extras onInitializeViews reads; a negative stationId makes the
         * activity finish at once.
         */
        fun createIntent(context: Context, stationId: Int, lastVisitedTime: Long): Intent {
            val intent = Intent(context, PromptedRatingActivity::class.java)
            intent.putExtra(EXTRA_STATION_ID, stationId)
            intent.putExtra(EXTRA_LAST_VISITED_TIME, lastVisitedTime)
            return intent
        }
    }
}
