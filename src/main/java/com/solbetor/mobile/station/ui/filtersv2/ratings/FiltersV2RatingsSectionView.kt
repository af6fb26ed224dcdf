/*
 * Inflates the ratings section into this LinearLayout and turns taps on the two-, three- and
 * four-star buttons into calls to the presenter's matching toggle methods. Each click stream
 * passes only the first tap in a 300 ms window and is delivered on the main thread. All three
 * subscriptions are held in one composite disposable, which is disposed when the lifecycle owner
 * is destroyed. The presenter then drives the buttons back through the select and unselect
 * methods. Each of those looks up its button by id and changes its rating state.
 */
package com.solbetor.mobile.station.ui.filtersv2.ratings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.ui.filtersv2.components.OutlinedFilterButton
import unnamed.clicks
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit
import unnamed.SchedulerProvider
import unnamed.ViewBinder

class FiltersV2RatingsSectionView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), RatingSectionView, DefaultLifecycleObserver {

    /**
     * Click lambdas read this only when a tap arrives, so it must be assigned before the first tap
     * reaches a subscriber.
     */
    lateinit internal var presenter: RatingSectionPresenter
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Holds the three click subscriptions so onDestroy can end them together.
     */
    private val disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(StationLayouts.filtersV2RatingsSection, this, true)
        ViewBinder.bind(this)

        lifecycleOwner.lifecycle.addObserver(this)

        // With throttleFirst, taps at 0, 100 and 350 ms let through only 0 and 350, because the
        // tap at 100 falls inside the first 300 ms window.
        RxUtils.wrapClicks(findViewById<OutlinedFilterButton>(StationIds.twoStarRatingFilterButton).clicks())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe { presenter.toggleTwoStars() }
                .addTo(disposables)
        RxUtils.wrapClicks(findViewById<OutlinedFilterButton>(StationIds.threeStarRatingFilterButton).clicks())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe { presenter.toggleThreeStars() }
                .addTo(disposables)
        RxUtils.wrapClicks(findViewById<OutlinedFilterButton>(StationIds.fourStarRatingFilterButton).clicks())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe { presenter.toggleFourStars() }
                .addTo(disposables)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // After disposal no further taps reach the presenter, and a CompositeDisposable also
        // disposes anything added to it later.
        disposables.dispose()
    }

    /**
     * Buttons are looked up by id on each call rather than cached in a field.
     */
    override fun unselectFourStarButton() {
        findViewById<OutlinedFilterButton>(StationIds.fourStarRatingFilterButton).unselectRating()
    }

    override fun unselectTwoStarButton() {
        findViewById<OutlinedFilterButton>(StationIds.twoStarRatingFilterButton).unselectRating()
    }

    override fun unselectThreeStarButton() {
        findViewById<OutlinedFilterButton>(StationIds.threeStarRatingFilterButton).unselectRating()
    }

    override fun selectFourStarButton() {
        findViewById<OutlinedFilterButton>(StationIds.fourStarRatingFilterButton).selectRating()
    }

    override fun selectTwoStarButton() {
        findViewById<OutlinedFilterButton>(StationIds.twoStarRatingFilterButton).selectRating()
    }

    override fun selectThreeStarButton() {
        findViewById<OutlinedFilterButton>(StationIds.threeStarRatingFilterButton).selectRating()
    }

}
