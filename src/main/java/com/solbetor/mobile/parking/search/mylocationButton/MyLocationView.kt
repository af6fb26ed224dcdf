/*
 * A LinearLayout that inflates the my-location button, injects its presenter and sends throttled
 * clicks to presenter.enableLocation. It carries out the presenter's commands by toggling
 * visibility and animating its vertical translation. The click listener is registered with a
 * DisposableBag that releaseHelper clears.
 */
package com.solbetor.mobile.parking.search.mylocationButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ViewUtils
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.DisposableBag
import unnamed.LayoutIds2
import unnamed.ViewBinder

class MyLocationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), MyLocationDelegate {

    @field:Inject
    internal lateinit var presenter: MyLocationPresenter

    @Inject
    internal lateinit var displayUtils: DisplayUtils

    /**
     * The resting offset that slideBack returns to.
     */
    private var hiddenTranslationY = 0f

    /**
     * Negative, so slideBy moves the button up. For a 300 px card and 16 dp at density 2 (32 px),
     * the target translationY is (300 + 32) × -1 = -332.
     */
    private val direction = -1
    private val marginDp = 16f
    private var lifecycleHelper = DisposableBag()

    val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    init {
        LayoutInflater.from(context).inflate(LayoutIds2.view_my_location, this, true)
        ViewBinder.inject(this)
        lifecycleHelper.add(this)

        // Registered against lifecycleHelper, so releaseHelper clears it along with the bag.
        ViewUtils.setThrottledClickListener(this, lifecycleHelper) {
            presenter.enableLocation()
        }
    }

    override fun setVisibility(canAccessLocationServices: Boolean) {
        if (canAccessLocationServices) {
            ViewUtils.visible(this)
        } else {
            // Gone rather than invisible, so the hidden button takes no layout space.
            ViewUtils.gone(this)
        }
    }

    override fun slideBy(cardviewHeight: Int) {
        this.animate()
            .translationY(
                (cardviewHeight + displayUtils.dpToPx(
                    marginDp,
                    context
                )) * direction.toFloat()
            )
    }

    override fun slideBack() {
        this.animate().translationY(hiddenTranslationY)
    }

    override fun releaseHelper() {
        lifecycleHelper.clear()
    }
}
