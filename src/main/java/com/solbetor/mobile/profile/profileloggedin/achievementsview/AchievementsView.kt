/*
 * Inflates the achievements layout into itself and acts as the AchievementsDelegate that a
 * presenter drives, treating loading as hiding the whole view and loaded as showing it. bind wires
 * everything up: it builds the presenter, registers the view as an observer of the given
 * lifecycle, and routes clicks on the view to the presenter's onDataLoaded. When that lifecycle is
 * destroyed, the bag holding the click binding is cleared.
 */
package com.solbetor.mobile.profile.profileloggedin.achievementsview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.profile.LayoutRes
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import unnamed.DisposableBag

class AchievementsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), AchievementsDelegate, DefaultLifecycleObserver {

    /**
     * Null until bind runs, and each bind call replaces it with a new presenter.
     */
    private var presenter: AchievementsPresenter? = null
    private val lifecycleBinder = DisposableBag()

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(LayoutRes.view_achievements, this, true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycleBinder.clear()
    }

    interface AchievementListener {
        fun onAchievementClicked(achievementId: String, achievementName: String)
        fun onClose()
    }

    override fun showLoading() {
        ViewUtils.hide(this)
    }

    override fun hideLoading() {
        ViewUtils.show(this)
    }

    fun bind(
        viewModel: ProfileViewModel,
        lifecycleOwner: LifecycleOwner,
        listener: AchievementListener
    ) {
        presenter = AchievementsPresenter(
            this,
            viewModel,
            lifecycleOwner,
            listener
        )
        // This registration is what makes onDestroy run, so lifecycleBinder is cleared when the
        // owner is destroyed.
        lifecycleOwner.lifecycle.addObserver(this)

        ViewUtils.setOnClick(this, lifecycleBinder) {
            presenter?.onDataLoaded()
        }
    }
}
