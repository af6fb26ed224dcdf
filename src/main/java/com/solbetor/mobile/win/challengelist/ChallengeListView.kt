/*
 * The view inflates challenge_list into itself for the given activity. ViewInjector then fills
 * presenter, intentDelegate and deepLinkDelegate, which happens only after all child views are
 * found and the adapter is set. Rows come from the ChallengesDetailsInfo last passed to
 * setChallengesDetails; the adapter reads it at count, type and bind time. User actions go to the
 * presenter: card taps, card buttons, pull to refresh, error actions, the awards button and
 * scrolling to the end. Attaching registers the presenter's backstack listener, and detaching
 * unregisters it and disposes the presenter's work.
 */
package com.solbetor.mobile.win.challengelist

import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.ChallengeRow
import com.solbetor.mobile.common.entities.ChallengesDetailsInfo
import com.solbetor.mobile.common.entities.ErrorType
import com.solbetor.mobile.common.entities.HeaderRow
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeButton
import com.solbetor.mobile.win.achievements.AchievementsActivity
import com.solbetor.mobile.win.challenges.BaseChallengesCardView
import com.solbetor.mobile.win.challenges.ChallengeCardView
import com.solbetor.mobile.win.ui.ChallengesErrorContainer
import gbis.gbandroid.R
import unnamed.ViewInjector

/**
 * The Win tab's challenges page as [ChallengeListPresenter] drives it: the groups' headers and challenge cards
 * (a tap opens the challenge's details, a card's button its link or click service), pull to refresh, the error for no
 * network, location or challenges with its action, and the challenge awards button. The scanner, skeleton, snackbar,
 * submit button and shared-element transitions the presenter also names have no part in this page: those calls do nothing.
 */
class ChallengeListView(private val activity: AppCompatActivity) : FrameLayout(activity) {
    /**
     * Filled by ViewInjector.inject during init; reading any of these three before that throws.
     */
    lateinit var presenter: ChallengeListPresenter
    lateinit var intentDelegate: IntentDelegate
    lateinit var deepLinkDelegate: DeepLinkDelegate

    private val rows: RecyclerView
    private val refresh: SwipeRefreshLayout
    private val error: ChallengesErrorContainer
    private val progress: View
    /** The challenges whose card was on screen: a rebound card keeps its viewed state, so its event and pixels go once. */
    private val seen = mutableSetOf<Int>()
    /**
     * Empty until the first setChallengesDetails, so the list starts with no rows.
     */
    private var details = ChallengesDetailsInfo()

    init {
        LayoutInflater.from(activity).inflate(R.layout.challenge_list, this, true)
        rows = findViewById(R.id.challengeListRows)
        refresh = findViewById(R.id.challengeListRefresh)
        error = findViewById(R.id.challengeListError)
        progress = findViewById(R.id.challengeListProgress)
        rows.layoutManager = LinearLayoutManager(activity)
        rows.adapter = RowsAdapter()
        // The presenter (made here) starts loading as it joins the screen's lifecycle: the views are found first.
        ViewInjector.inject(this)
        // Binding runs before attaching. onBindViewHolder restores a card's flag from seen, then
        // this reports it. For example, challenge 7 first attaches with hasBeenSeen false. After
        // scrolling away and being rebound, it reports true, so the presenter can skip a repeated
        // viewed event.
        rows.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                if (view is ChallengeCardView) {
                    presenter.onChallengeViewed(view.challenge, view.hasBeenSeen)
                    view.hasBeenSeen = true
                    seen.add(view.challenge.id)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) = Unit
        })
        rows.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 means a downward scroll, and canScrollVertically(1) false means the end
                // is reached. The presenter can be told again each time the list arrives at its
                // end.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) presenter.onListScrolledToBottom()
            }
        })
        refresh.setOnRefreshListener { presenter.onRefreshRequested() }
        // The first argument is ignored; the presenter acts on the error type the container
        // reports.
        error.setErrorContainerListener { _, errorType -> presenter.onErrorAction(errorType) }
        findViewById<View>(R.id.challengeListAwards).setOnClickListener { presenter.onAchievementsButtonClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so a view that is detached and
        // attached again registers again.
        presenter.onRegisterBackstackListener()
    }

    override fun onDetachedFromWindow() {
        presenter.unregisterAndDispose()
        super.onDetachedFromWindow()
    }

    fun setChallengesDetails(info: ChallengesDetailsInfo) {
        details = info
        // Redraws every row. seen is kept, so cards already viewed stay viewed after a refresh.
        rows.adapter?.notifyDataSetChanged()
    }

    fun showContent() {
        error.visibility = View.GONE
        rows.visibility = View.VISIBLE
    }

    /**
     * Unlike showContent, this leaves any shown error visible.
     */
    fun showDetails() {
        rows.visibility = View.VISIBLE
    }

    fun showLoadingIndicator() {
        progress.visibility = View.VISIBLE
    }

    fun hideSkeletonScreen() {
        // This page's only loading view is the progress bar shown by showLoadingIndicator, so this
        // hides it.
        progress.visibility = View.GONE
    }

    fun stopRefreshing() {
        refresh.isRefreshing = false
    }

    /** The error's texts, picture and action for [errorType]; with challenges to show, the picture is left out. */
    fun showError(errorType: ErrorType, hasChallenges: Boolean) {
        // The three GPS-related types share a picture and button text: enable location instead of
        // try again.
        val location = errorType == ErrorType.NoGPS || errorType == ErrorType.NoGPSPermissionRequired ||
            errorType == ErrorType.NoGPSRequestPermission
        // NoGPSPermissionRequired and NoGPSRequestPermission share the permission title and
        // summary. Every type not listed, including NoGPSPermissionRequired's neighbours outside
        // GPS, gets the no-challenges texts.
        val (title, summary) = when (errorType) {
            ErrorType.NoNetworkConnectivity -> R.string.messageError_noResultsNetwork_Title to R.string.messageError_noResultsNetwork
            ErrorType.NoGPS -> R.string.challenges_enable_location_services_title to R.string.challenges_enable_location_services_summary
            ErrorType.NoGPSPermissionRequired, ErrorType.NoGPSRequestPermission ->
                R.string.mainactivity_location_perm_error_msg_title to R.string.challenges_location_perm_error_msg_without_challenges
            else -> R.string.messageError_challengesNoResults_Title to R.string.messageError_challengesNoResults
        }
        error.setErrorId(errorType)
        error.setMessage(activity.getString(title))
        error.setSummaryTextView(activity.getString(summary))
        error.setErrorImageDrawable(if (location) R.drawable.icon_challenges_not_found else R.drawable.icon_error_no_challenges)
        // With challenges shown, the picture is hidden and the list below stays visible (line
        // further down); without them the list is hidden.
        error.errorImage.visibility = if (hasChallenges) View.GONE else View.VISIBLE
        error.setButtonText(activity.getString(if (location) R.string.button_enable_location else R.string.button_tryAgain))
        error.visibility = View.VISIBLE
        progress.visibility = View.GONE
        if (!hasChallenges) rows.visibility = View.GONE
    }

    /**
     * The result comes back to the activity with requestCode. "Challenges" is passed to the intent
     * delegate as a fixed string.
     */
    fun launchChallengeDetailsActivity(requestCode: Int, info: ChallengesDetailsInfo, selectedPosition: Int) =
        activity.startActivityForResult(intentDelegate.createChallengeDetailIntent(activity, info, selectedPosition, "Challenges"),
            requestCode)

    fun launchAchievementsActivity() = activity.startActivity(AchievementsActivity.createIntent(activity))

    /** The system's location settings; the list asks again on return (9036). */
    fun launchLocationSettings() = activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9036)

    fun sendUri(uri: String) {
        deepLinkDelegate.openUrl(activity, uri)
    }

    fun showNoLocationMessage() = Toast.makeText(activity, R.string.challenges_enable_location_services_summary, Toast.LENGTH_LONG).show()

    /** The terms not accepted: the main screen starts over (init, then its onboarding). */
    fun resetNavigationActivity() = activity.startActivity(intentDelegate.getMainIntent(activity)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))

    fun scrollToCurrentPosition() = Unit
    fun prepareEnterTransition(selectedIndex: Int, indexInRows: Int) = Unit
    fun postponeEnterTransition() = Unit
    fun startPostponedEnterTransition() = Unit
    fun scanRequested() = Unit
    fun showScanner() = Unit
    fun resize() = Unit
    fun setSubmitButtonListener() = Unit
    fun setSubmitButtonEnabled() = Unit
    fun hideSnackbar() = Unit
    fun observeLocationUpdates() = Unit

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** A group's header (title and subtitle) or a challenge's card, in the order of [details]' rows. */
    private inner class RowsAdapter : RecyclerView.Adapter<Holder>() {
        /**
         * Follows details, which setChallengesDetails replaces whole before redrawing.
         */
        override fun getItemCount() = details.challengeRows.size

        /**
         * Type 0 for header rows and 1 for everything else. Every non-header row gets a card, but
         * only ChallengeRow is bound.
         */
        override fun getItemViewType(position: Int) = if (details.challengeRows[position] is HeaderRow) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            if (viewType == 0) LayoutInflater.from(parent.context).inflate(R.layout.challenge_header, parent, false)
            else ChallengeCardView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT) })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            when (val row = details.challengeRows[position]) {
                is HeaderRow -> (holder.itemView as TextView).text = listOfNotNull(row.title, row.subtitle).joinToString("\n")
                is ChallengeRow -> (holder.itemView as ChallengeCardView).run {
                    challenge = row.challenge
                    // Restores the viewed flag for whichever challenge this recycled card now
                    // shows, before the attach listener reports it.
                    hasBeenSeen = row.challenge.id in seen
                    // Replaces the listener on every bind, so a recycled card acts for its current
                    // challenge.
                    setListener(object : BaseChallengesCardView.ChallengeActionListener {
                        override fun openUrl(url: String) = sendUri(url)
                        override fun onChallengeButtonClick(button: WsChallengeButton) = presenter.onChallengeButtonClicked(button)
                    })
                    setOnClickListener {
                        // Read at click time, not at bind, because rows can move after binding. A
                        // click during a layout change yields NO_POSITION and is dropped. The row
                        // position, which counts headers, is then translated through
                        // indicesToMapRowsToChallenges before it reaches the presenter.
                        val position = holder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) presenter.onChallengeClicked(details.indicesToMapRowsToChallenges[position])
                    }
                }
            }
        }
    }
}
