/*
 * Shows a horizontally paging onboarding carousel and passes the finish button and scrolling to an
 * injected presenter. onCreate sets up the list with a horizontal LinearLayoutManager, a
 * PagerSnapHelper, the injected adapter and spacing decoration, then wires the button and a scroll
 * listener. The same layout manager instance goes to both the list and the listener. The screen
 * supplies no toolbar or app bar, and its analytics context and screen name hold the same text.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.setOnClick
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.ui.components.OnboardingScrollListener
import com.solbetor.ui.components.SpacingItemDecoration
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject

class GetUpSideOnboardingActivity : BaseActivity(), GetUpSideOnboardingView {

    private val analyticsContextName = "GetUpside_Onboarding"
    private val screenNameText = "GetUpside_Onboarding"

    /**
     * Both injected fields must be assigned before onCreate reads them, because reading an
     * unassigned lateinit throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: GetUpSideOnboardingPresenter

    @Inject lateinit var adapter: OnboardingAdapter

    /**
     * showLogo and hideLogo fulfil the view interface by toggling the logo image found in this
     * activity's layout.
     */
    override fun showLogo() {
        findViewById<ImageView>(StationIds.logoImage).show()
    }

    override fun hideLogo() {
        findViewById<ImageView>(StationIds.logoImage).hide()
    }

    override val analyticsContext: String get() {
        return analyticsContextName
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getLayoutId(): Int {
        return StationLayouts.activity_get_upside_onboarding
    }

    override val screenName: String get() {
        return screenNameText
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Kept in a local so that the scroll listener at the end of onCreate gets the very
        // instance the list lays out with.
        val linearLayoutManager =
            LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }

        findViewById<RecyclerView>(StationIds.recyclerView).apply {
            layoutManager = linearLayoutManager
            // Snapping makes each fling settle on a single item, so the horizontal list behaves
            // like pages.
            PagerSnapHelper().attachToRecyclerView(this)
            // The label is required because inside apply a bare adapter means the RecyclerView's
            // own property, which would assign it to itself.
            adapter = this@GetUpSideOnboardingActivity.adapter
            addItemDecoration(SpacingItemDecoration())
        }

        // The bound reference captures the presenter held at this moment, and finishOnboarding
        // runs on that instance when the button is clicked.
        findViewById<AppCompatButton>(StationIds.gotItButton).setOnClick(null, presenter::finishOnboarding)

        findViewById<RecyclerView>(StationIds.recyclerView).addOnScrollListener(
            OnboardingScrollListener(
                linearLayoutManager,
                presenter
            )
        )
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, and callers start it themselves.
         */
        fun createIntent(context: Context): Intent {
            return Intent(
                context,
                GetUpSideOnboardingActivity::class.java
            )
        }
    }
}
