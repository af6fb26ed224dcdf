/*
 * Displays the loyalty alternative ID and a tappable programs row as the view that
 * LoyaltyProgramsListPresenter drives. The presenter's onCreate has it wire the row click and fill
 * in the ID text; a tap goes back to the presenter, which asks it to open a URL in the browser.
 */
package com.solbetor.mobile.loyalty.ui.programs.list

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import unnamed.AnalyticsSource
import unnamed.R

class LoyaltyProgramsListActivity : BaseActivity(), LoyaltyProgramsListView {

    val self: LoyaltyProgramsListActivity
        get() = this

    override val analyticsContext = "Loyalty"
    /**
     * The activity itself is the source attached to tracked events.
     */
    override val analyticsSource: AnalyticsSource
        get() = self

    override val screenName: String
        get() = "Loyalty_Programs"

    override fun showAltId(altId: String) {
        val altIdTextView = findViewById<TextView>(R.id.tvAltId)
        altIdTextView.text = resources.getString(R.string.loyalty_programs_alternative_id, altId)
    }

    override fun setFuelRewardsClickListener() {
        val layout = findViewById<ConstraintLayout>(R.id.clProgramsRow)

        // The bound reference reads presenter at this point, so presenter must be assigned before
        // this call or the lateinit access throws.
        ViewUtils.setOnClickListener(layout, null, presenter::onFuelRewardsRowClick)
    }

    override fun openUrl(url: String) {
        BrowserUtils.openUrl(this, url)
    }

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar)
    }

    override fun getAppBarLayout(): AppBarLayout {
        return findViewById(R.id.fuelRewardsProgramsListAppBarLayout)
    }

    override fun getLayoutId(): Int = R.layout.ac_loyalty_programs_list

    lateinit var presenter: LoyaltyProgramsListPresenter
}
