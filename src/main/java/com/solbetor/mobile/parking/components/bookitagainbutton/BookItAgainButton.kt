/*
 * Gives a styled, centred button that forwards clicks to an injected presenter on the main thread.
 * Clicks first pass through a throttle and then a 300 ms debounce. The button also acts as the
 * presenter's delegate: it shows an error toast and supplies the analytics source. The click
 * subscription is disposed when an injected lifecycle owner is destroyed.
 */
package com.solbetor.mobile.parking.components.bookitagainbutton

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ToastFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.ColorIds
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.DimenIds
import unnamed.ParkingStrings
import unnamed.SchedulerProvider
import unnamed.ViewBinder
import unnamed.ViewClickObservable

class BookItAgainButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatButton(context, attrs, defStyle), ButtonDelegate, DefaultLifecycleObserver {

    @Inject
    internal lateinit var presenter: ButtonPresenter

    @Inject
    lateinit var lifecycleOwner: LifecycleOwner

    private var presenterSubscription: Disposable? = null

    init {
        // This has to run before anything else in the block, because presenter and lifecycleOwner
        // are lateinit and reading lifecycleOwner below without injection would throw.
        ViewBinder.inject(this)
        setBackgroundColor(ContextCompat.getColor(context, ColorIds.buttonBackground))
        setTextColor(ContextCompat.getColor(context, ColorIds.buttonText))
        gravity = Gravity.CENTER

        text = resources.getString(ParkingStrings.parking_book_it_again).uppercase()

        resources.getDimensionPixelSize(DimenIds.buttonVerticalPadding).let {
            setPadding(0, it, 0, it)
        }

        lifecycleOwner.lifecycle.addObserver(this)
        // The 300 ms debounce means a burst of clicks reaches the presenter once, 300 ms after the
        // last click. Debounce emits on a background scheduler by default, so the result is moved
        // back to the main thread before the presenter is called.
        presenterSubscription = RxUtils.throttleClicks(ViewClickObservable.clicks(this))
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe {
                presenter.onButtonClicked()
            }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Disposing ends the click stream, so the presenter is no longer called after the owner is
        // destroyed.
        presenterSubscription?.dispose()
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(context, context.getString(ParkingStrings.errorToast), 3500)
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        // The view's context must implement AnalyticsSource; any other context makes this cast
        // throw.
        return context as AnalyticsSource
    }
}
