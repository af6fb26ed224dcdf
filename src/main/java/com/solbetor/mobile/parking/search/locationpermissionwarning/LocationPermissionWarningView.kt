/*
 * Card that displays the location permission warning for the presenter, sliding itself in and out
 * by animating translationY. On construction it inflates its layout, lets ViewInjector fill in
 * presenter and displayUtils, and then attaches a debounced click on the location button that asks
 * the presenter to request permission. Injection must come before the click wiring because the
 * method reference reads presenter.
 */
package com.solbetor.mobile.parking.search.locationpermissionwarning

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.DisposableBag
import unnamed.LayoutIds
import unnamed.ParkingStrings
import unnamed.ViewIds
import unnamed.ViewInjector

class LocationPermissionWarningView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                              defStyle: Int = 0) : CardView(context, attrs, defStyle),
    LocationPermissionWarningDisplay {
    @Inject
    internal lateinit var presenter: LocationPermissionWarningPresenter
    @Inject
    internal lateinit var displayUtils: DisplayUtils
    private val shownTranslationY = 0f
    /**
     * Given in dp and converted in hide: at a density of 2 the card moves 560 px down, while 0 is
     * its laid-out position.
     */
    private val hiddenTranslationY = 280f
    /**
     * Created lazily on first lookup; maps each view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val clickDebouncer = DisposableBag()

    override fun getAnalyticsSource(): AnalyticsSource {
        // The cast throws ClassCastException unless the view's context implements AnalyticsSource.
        return context as AnalyticsSource
    }

    override fun show() {
        animate().translationY(shownTranslationY)
    }

    override fun hide() {
        animate().translationY(displayUtils.dpToPx(hiddenTranslationY, context).toFloat())
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(context,
            ParkingStrings.unableToConnectToSolbeTor, 3500)
    }

    interface Listener {
        fun onPermissionGranted()
        fun onPermissionDenied()
    }

    init {
        LayoutInflater.from(context).inflate(LayoutIds.location_permission_warning, this, true)
        ViewInjector.inject(this)

        val button: AppCompatButton = findCachedView(ViewIds.locationButton) as AppCompatButton
        ViewUtils.setDebouncedOnClickListener(button, clickDebouncer, presenter::onLocationButtonClicked)
    }

    /**
     * Lets outside code report a location-state change; the presenter then toasts and retries, or
     * shows the card.
     */
    fun onLocationStateChanged() {
        presenter.refreshWarning()
    }

    /**
     * Each id is searched with findViewById once and then reused; a null result is stored, but it
     * reads as a miss, so it is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var v = cache[id]
        if (v == null) {
            v = findViewById(id)
            cache[id] = v
        }
        return v
    }
}
