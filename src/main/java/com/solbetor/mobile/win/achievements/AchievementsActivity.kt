/*
 * Shows a grid of achievements in a RecyclerView and acts as the view for AchievementsPresenter,
 * which pushes rows, loading state and errors back through the AchievementsView methods. Tapping
 * an image stores the tapped view and tells the presenter, which calls openDetails to start the
 * details screen with a shared-element transition from that view. On return, onActivityReenter
 * hands the result to the presenter. The presenter can then scroll the grid and call
 * waitForLayoutBeforeTransition, which postpones the return animation until the grid's next
 * pre-draw. sharedElementCallback uses presenter.reenterState so the return animation targets the
 * image the user ended on.
 */
package com.solbetor.mobile.win.achievements

import android.app.SharedElementCallback
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.ErrorType
import com.solbetor.mobile.common.interfaces.AnalyticsContextProvider
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.ListErrorContainer
import com.solbetor.mobile.common.ui.SubmissionFragment
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.win.achievements.achievementview.AchievementView
import com.solbetor.mobile.win.achievements.details.AchievementsDetailsActivity
import com.solbetor.mobile.win.achievements.details.AchievementsDetailsInfo
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.ActivityCloser
import unnamed.R
import androidx.core.util.Pair

class AchievementsActivity : BaseActivity(), AchievementsView, AchievementView.AchievementImageListener,
        ViewTreeObserver.OnPreDrawListener, AnalyticsContextProvider {

    companion object {
        fun createIntent(
                context: Context,
                memberId: String? = null
        ): Intent {
            return Intent(context, AchievementsActivity::class.java).apply {
                putExtra("EXTRA_MEMBER_ID", memberId)
            }
        }
    }

    @Inject
    lateinit var presenter: AchievementsPresenter

    @Inject
    lateinit var displayUtils: DisplayUtils

    @Inject
    lateinit var networkUtilsDelegate: NetworkUtils

    private var loadingDialog: SubmissionFragment? = null

    private lateinit var selectedView: View

    private var adapter: AchievementsAdapter? = null

    private var columnCount = 1

    /**
     * Converts every size to dp before dividing; with 3 px per dp, a 1080 px screen (360 dp), 16
     * dp side padding (32 dp total) and 100 dp columns give (360 - 32) / 100, truncated to 3
     * columns.
     */
    private fun calculateColumnCount(): Int = displayUtils.run {
        val minimumUnit = getPixelsPerDp(this@AchievementsActivity)
        val screenWidth = getScreenWidthPixels(this@AchievementsActivity) / minimumUnit
        val gridViewHorizontalPadding =
                resources.getDimensionPixelSize(R.dimen.achievements_grid_horizontal_padding) / minimumUnit * 2
        val columnWidth = resources.getDimensionPixelSize(R.dimen.achievement_column_width) / minimumUnit
        val columns = (screenWidth - gridViewHorizontalPadding) / columnWidth

        columns.toInt()
    }

    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * Runs when this screen's shared elements are mapped for the return from details; it does
     * nothing unless the presenter holds a reenterState bundle.
     */
    private val sharedElementCallback = object: SharedElementCallback() {
        override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
            val receivedBundle = presenter.reenterState

            if (receivedBundle != null) {
                val originPositionInRowModelList =
                        receivedBundle.getInt("achievement_details_current_position_in_row_model_list", 0)
                val originImageOrder = receivedBundle.getInt("achievement_details_origin_position", 0)
                val currentImageOrder = receivedBundle.getInt("achievement_details_current_position", 0)

                val originViewHolder = findViewById<RecyclerView>(R.id.achievementsRecyclerView)
                        .findViewHolderForAdapterPosition(originPositionInRowModelList)

                // If the tapped row has scrolled off screen it has no view holder, so the grid is
                // scrolled to bring it back.
                if (originViewHolder == null) {
                    findViewById<RecyclerView>(R.id.achievementsRecyclerView).scrollToPosition(originPositionInRowModelList)
                }
                // When the user moved to another achievement in details, the shared element is
                // swapped for the image in that row, keyed by the current image's transition name,
                // so the return animation targets the image now shown.
                if (originImageOrder != currentImageOrder) {
                    val achievementDetails = presenter.detailsInfo!!
                    val transitionId = achievementDetails.getTransitionNames()[currentImageOrder] as String

                    val currentViewHolder = findViewById<RecyclerView>(R.id.achievementsRecyclerView)
                            .findViewHolderForAdapterPosition(originPositionInRowModelList)

                    if (currentViewHolder != null) {
                        val sharedView: ClickImageView? =
                                ((currentViewHolder as AchievementsAdapter.ViewHolder).itemView as AchievementView)
                                        .findViewById<ClickImageView>(
                                                R.id.achievementImage
                                        )

                        if (sharedView != null) {
                            names?.clear()
                            names?.add(transitionId)
                            sharedElements?.clear()
                            sharedElements?.put(transitionId, sharedView)
                        }
                    }
                }

                // Cleared after one use so later exits or returns don't remap with stale
                // positions.
                presenter.reenterState = null
            }
        }
    }

    override fun onImageClicked(view: View, title: String?, position: Int) {
        // Must run before the presenter calls openDetails, which reads this lateinit view for the
        // transition.
        selectedView = view
        presenter.onAchievementClicked(title, position)
    }

    override val analyticsContext = "Achievements"

    override val screenName = "Achievements"

    override fun getLayoutId() = R.layout.activity_profile_achievements

    override fun getAppBarLayout(): AppBarLayout {
        return findViewById<View>(R.id.appBarLayout) as AppBarLayout
    }

    override fun getToolbar(): Toolbar? {
        return findViewById<View>(R.id.toolbar) as Toolbar
    }

    /**
     * Returns true and shows the no-connection error when offline, so the caller can stop; this
     * ErrorType is the one the three resource mappers below tie to the no-connection image and
     * strings.
     */
    override fun handleNoNetwork(): Boolean {
        return if (!networkUtilsDelegate.isNetworkAvailable()) {
            showError(ErrorType.NoStationsForFuelType)
            true
        } else {
            false
        }
    }

    private fun getErrorImageRes(errorId: ErrorType): Int{
        return when (errorId){
            ErrorType.NoStationsForFuelType -> R.drawable.img_no_connection
            else -> R.drawable.img_generic_error
        }
    }

    private fun getSummaryTextRes(errorId: ErrorType): Int {
        return when(errorId){
            ErrorType.NoStationsForFuelType -> R.string.no_connection_summary
            else -> R.string.generic_error_summary
        }
    }

    private fun getMessageRes(errorId: ErrorType): Int {
        return when(errorId){
            ErrorType.NoStationsForFuelType -> R.string.no_connection_message
            else -> R.string.generic_error_message
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The error container replaces the grid: it is filled from the ErrorType mappers, shown, and
     * the RecyclerView is concealed; the presenter receives the container's events.
     */
    override fun showError(errorType: ErrorType) {
        findViewById<ListErrorContainer>(R.id.listErrorContainer)?.apply {
            setErrorId(errorType)
            setMessage(getString(getMessageRes(errorType)))
            setSummaryTextView(getString(getSummaryTextRes(errorType)))
            setErrorImageDrawable(getErrorImageRes(errorType))
            setListErrorContainerListener(presenter)
            invalidate()

            ViewUtils.show(this)
            ViewUtils.conceal(this@AchievementsActivity.findViewById<RecyclerView>(R.id.achievementsRecyclerView))
        }
    }

    /**
     * Removes itself so it runs only once, then starts the enter transition that
     * waitForLayoutBeforeTransition postponed; returning true lets the frame draw.
     */
    override fun onPreDraw(): Boolean {
        findViewById<RecyclerView>(R.id.achievementsRecyclerView).apply {
            viewTreeObserver.removeOnPreDrawListener(this@AchievementsActivity)
            requestLayout()
        }
        startPostponedEnterTransition()
        return true
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        presenter.handleActivityResult(resultCode, data)
    }

    /**
     * Finishes directly instead of calling super, so the close transition is applied right after
     * finish.
     */
    override fun onBackPressed() {
        finish()
        ActivityCloser.applyCloseTransition(this)
    }

    override fun onConnectFragments() {
        // After recreation the existing "FRAGMENT_LOADING" fragment is reused, so showLoading,
        // hideLoading and isFetching act on the dialog already on screen; a new one is made
        // non-cancelable.
        loadingDialog = supportFragmentManager.findFragmentByTag("FRAGMENT_LOADING") as SubmissionFragment?

        if (loadingDialog == null) {
            loadingDialog = SubmissionFragment.newInstance()?.apply {
                setCancelable(false)
                setMessage(this@AchievementsActivity.getString(R.string.loading_message))
            }
        }
    }

    override fun onConnectViews() {
        // The exit callback is registered before the base views connect, so it is in place before
        // any details screen is opened.
        setExitSharedElementCallback(sharedElementCallback)
        super.onConnectViews()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        adapter = AchievementsAdapter()
        columnCount = calculateColumnCount()
        gridLayoutManager = GridLayoutManager(this@AchievementsActivity, columnCount)

        findViewById<RecyclerView>(R.id.achievementsRecyclerView).apply {
            layoutManager = gridLayoutManager
            adapter = this@AchievementsActivity.adapter
        }
    }

    override fun openDetails(achievementsDetailsInfo: AchievementsDetailsInfo, position: Int) {
        // Maps the tapped position to the achievement's index in the full list, which the details
        // screen receives.
        val positionInOriginList = achievementsDetailsInfo.getAchievementIndexes()[position] as Int

        val intent = AchievementsDetailsActivity.createIntent(
                this,
                achievementsDetailsInfo,
                positionInOriginList
        )

        // The tapped view's transition name pairs it with the matching view in the details screen.
        val transitionId = ViewCompat.getTransitionName(selectedView)

        val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                Pair<View, String>(
                        selectedView,
                        transitionId
                )
        )

        ContextCompat.startActivity(this,
                intent,
                optionsCompat.toBundle())
    }

    override fun setDetailsInfo(detailsInfo: AchievementsDetailsInfo?) {
        // Header rows span all columns and other rows take one, so with 3 columns a header fills
        // its whole row; the lookup is set before the adapter gets the rows it measures.
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int =
                    if (detailsInfo?.getRows()?.get(i)?.rowType == BaseAchievementRow.RowType.Header) columnCount
                    else 1
        }
        adapter?.setData(detailsInfo)
    }

    override fun showLoading() {
        loadingDialog?.show(supportFragmentManager, "FRAGMENT_LOADING")
    }

    /**
     * True only while the loading fragment is attached, and false if no dialog exists.
     */
    override fun isFetching() = loadingDialog?.isAdded == true

    override fun refreshRows() {
        adapter?.notifyDataSetChanged()
    }

    override fun scrollToPosition(positionInRowModelList: Int) {
        findViewById<RecyclerView>(R.id.achievementsRecyclerView).scrollToPosition(positionInRowModelList)
    }

    override fun waitForLayoutBeforeTransition() {
        // Pairs with onPreDraw: the enter transition waits until the grid is about to draw, so
        // scrolled-to rows exist when shared elements are mapped.
        postponeEnterTransition()
        findViewById<RecyclerView>(R.id.achievementsRecyclerView).viewTreeObserver.addOnPreDrawListener(this)
    }
}
