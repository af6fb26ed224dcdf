/*
 * A profile row that shows how many entry tickets the member holds and passes taps on its button
 * to a host listener. Construction inflates the layout. bind then builds an EntriesViewPresenter
 * around this view. As contest data changes, the presenter calls hide or showTicketCount through
 * EntriesViewDelegate. Button taps go from the view to the presenter and then to the
 * EntriesViewListener given to bind.
 */
package com.solbetor.mobile.profile.profileloggedin.entriesview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.profile.R
import unnamed.DisposableBag

class EntriesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), EntriesViewDelegate, DefaultLifecycleObserver {

    /**
     * Stays null until bind runs, so the safe call makes a tap before binding do nothing.
     */
    private var presenter: EntriesViewPresenter? = null
    private val disposables: DisposableBag = DisposableBag()

    /**
     * Attaching the inflated children to this LinearLayout lets findViewById reach
     * profileDrawEntriesButton later.
     */
    private fun init() {
        LayoutInflater.from(context)
            .inflate(R.layout.view_entries, this, true)
    }

    init {
        init()
    }

    override fun hide() {
        ViewUtils.hideView(this)
    }

    override fun showTicketCount(ticketsAvailable: Int) {
        ViewUtils.showView(this)
        // Showing the view first undoes any earlier hide. The count is passed twice: once as a
        // format argument, and once to pick and fill the plural form. A count of 3 therefore puts
        // 3 and the plural text for 3 into the placeholder string.
        findViewById<TypeFaceTextView>(R.id.profileDrawEntriesButton)
                .text = java.lang.String.format(
                context.getString(R.string.entriesLabelPlaceholder),
                ticketsAvailable,
                context.resources.getQuantityString(R.plurals.entries, ticketsAvailable, ticketsAvailable)
        )
    }

    fun bind(entriesViewModel: EntriesViewModel,
             lifecycleOwner: LifecycleOwner,
             networkUtilsDelegate: NetworkUtils,
             listener: EntriesViewListener) {
        // The presenter registers itself with lifecycleOwner when it is built, so creating it here
        // also starts the contest observation.
        presenter = EntriesViewPresenter(this,
                entriesViewModel,
                lifecycleOwner,
                networkUtilsDelegate,
                listener)
        ViewUtils.setClickListener(findViewById<TypeFaceTextView>(R.id.profileDrawEntriesButton), disposables) {
            presenter?.onEntriesButtonClicked()
        }
    }

    /**
     * Implemented by the host: onTrackClick receives a source tag, then onEntriesClicked receives
     * the tap itself.
     */
    interface EntriesViewListener {
        fun onTrackClick(source: String)
        fun onEntriesClicked()
    }
}
