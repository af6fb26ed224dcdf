package com.solbetor.mobile.win.prizedraw

import android.content.Intent
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.ErrorType
import com.solbetor.mobile.common.entities.PrizeMemberInfo
import com.solbetor.mobile.common.entities.RegistrationLoginMode
import com.solbetor.mobile.common.entities.WinnersMessage
import com.solbetor.mobile.common.entities.responses.v2.WsWinners
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.ui.CircularImageView
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.win.ui.ChallengesErrorContainer
import com.solbetor.mobile.win.wingas.RecentWinnersRow
import com.solbetor.mobile.win.wingas.enterdraw.EnterPrizeDrawActivity
import com.solbetor.ui.registerlogindialog.RegistrationModalActivity
import gbis.gbandroid.R
import gbis.gbandroid.ui.win.wingas.CountdownView
import unnamed.ActivityContext
import unnamed.AnalyticsSource
import unnamed.ViewInjector
import unnamed.WinGasPresenter
import unnamed.WinGasView
import unnamed.WinnerImageLoader

/**
 * The Win tab's prize-draw page. The current version's page presenter is in no file; the draw screen's presenter
 * in the build (`unnamed.WinGasPresenter`, the older win-gas screen's) drives it through its view contract, on that
 * screen's views (its error the current one, as the older one needs a support-library screen): the member's entries and the draw's countdown, the entry form for them (the
 * current `EnterPrizeDrawActivity`), the entries sent today and the mailing address, and the recent winners as the
 * current rows (`RecentWinnersRow`, a tap opening another member's profile). A guest ([PrizeDrawState.NOT_LOGGEDIN]) sees
 * the draw and its winners without entries, its entry action signing up to win.
 */
class PrizeDrawView(private val activity: AppCompatActivity) : FrameLayout(activity), WinGasView, WinnerImageLoader, ActivityContext {
    lateinit var intentDelegate: IntentDelegate
    lateinit var dataManagerDelegate: DataManagerDelegate
    lateinit var locationManager: LocationManager2
    lateinit var liveDataManager: LiveDataManager
    val presenter = WinGasPresenter(this, null)

    override val analyticsContext = "Win_Gas"
    override val screenName = "Win_Gas"
    private val refresh: SwipeRefreshLayout
    private val error: ChallengesErrorContainer

    init {
        ViewInjector.inject(this)
        LayoutInflater.from(activity).inflate(R.layout.prize_draw, this, true)
        refresh = findViewById(R.id.swipeRefreshLayout)
        error = findViewById(R.id.prizeDrawError)
        refresh.setOnRefreshListener(presenter)
        error.setErrorContainerListener { _, errorType -> presenter.onActionClicked(null, errorType) }
        findViewById<View>(R.id.changeEntriesButton).setOnClickListener { presenter.changeEntries() }
        findViewById<View>(R.id.continueWithEntriesButton).setOnClickListener {
            if (signedOut) RegistrationModalActivity.start(activity, RegistrationLoginMode.WIN_GAS, activity as AnalyticsSource, "Win_Gas")
            else presenter.continueWithEntries("Button")
        }
        findViewById<View>(R.id.mailingLayout).setOnClickListener { presenter.continueWithEntries("Win_Gas_Contact_Info_Row") }
        // A sign-in or sign-out (the member's id as it changes) reads the draw again for the member signed in now, or none.
        var member: String? = null
        var first = true
        liveDataManager.loginStateLiveData().observe(activity) { if (!first && it != member) presenter.onRefresh(); member = it; first = false }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.resume()
    }

    override fun onDetachedFromWindow() {
        presenter.pause()
        presenter.stop()
        super.onDetachedFromWindow()
    }

    private val signedOut get() = !dataManagerDelegate.isLoggedIn()

    private fun text(id: Int) = findViewById<TextView>(id)

    private fun content(visibility: Int) {
        findViewById<View>(R.id.headerBlueLayout).visibility = visibility
        findViewById<View>(R.id.footerWhiteLayout).visibility = visibility
    }

    override fun showError(errorId: ErrorType) {
        val offline = errorId == ErrorType.NoNetworkConnectivity
        error.setErrorId(errorId)
        error.setMessage(activity.getString(if (offline) R.string.errorMessage_noInternetConnection else R.string.errorMessage_somethingWentWrong))
        error.setSummaryTextView(activity.getString(if (offline) R.string.check_network_connection_summary else R.string.try_again_or_contact_support))
        error.setButtonText(activity.getString(R.string.button_retry))
        error.setErrorImageDrawable(if (offline) R.drawable.icon_error_cant_find else R.drawable.icon_error)
        error.visibility = View.VISIBLE
        content(View.GONE)
        refresh.isRefreshing = false
    }

    override fun showRecentWinners(response: WsWinners) {
        val rows = findViewById<LinearLayout>(R.id.recentWinnersLayout)
        rows.removeAllViews()
        response.winners.orEmpty().forEach { winner ->
            rows.addView(RecentWinnersRow(activity).apply {
                setWinner(winner)
                setWinnerImageLoader(this@PrizeDrawView)
                setListener(::openWinner)
                updateImage()
                updateDate()
            })
        }
    }

    /** Another member's profile (the signed-in member's own win opens nothing). */
    private fun openWinner(winner: WinnersMessage?) {
        val memberId = winner?.memberId ?: return
        if (memberId != dataManagerDelegate.getMemberId()) activity.startActivity(intentDelegate.createProfileIntent(activity, false, memberId))
    }

    private fun showEntries(count: Int, label: Int) {
        text(R.id.entriesAvailableValue).text = count.toString()
        text(R.id.entriesAvailableLabel).text = resources.getQuantityString(label, count)
        text(R.id.continueWithEntriesButton).text = resources.getQuantityString(R.plurals.button_win_gas_continue_with_entries, count, count)
    }

    override fun showSelectedEntries(availableEntryCount: Int) = showEntries(availableEntryCount, R.plurals.label_win_gas_entries)

    override fun showAvailableEntries(availableEntryCount: Int) {
        showEntries(availableEntryCount, R.plurals.label_win_gas_available_entries)
        if (signedOut) text(R.id.continueWithEntriesButton).setText(R.string.win_gas_register_title)
        findViewById<View>(R.id.continueWithEntriesButton).visibility = if (availableEntryCount > 0 || signedOut) View.VISIBLE else View.GONE
    }

    override fun showEntriesToday(entriesToday: Int) {
        text(R.id.entriesTodayLabel).text = entriesToday.toString()
        text(R.id.changeEntriesButton).setText(if (entriesToday > 0) R.string.button_win_gas_submitted else R.string.button_win_gas_change_number_of_entries)
    }

    override fun showMailingAddress(mailingAddress: String?) {
        text(R.id.mailingLabel).text = mailingAddress
        findViewById<View>(R.id.mailingLayout).visibility = if (mailingAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun showTimer(timerMessage: String) = showCountdown(timerMessage)

    override fun showCountdown(message: String) = findViewById<CountdownView>(R.id.countdownView).startCountdown(message)

    override fun setupLayoutListener() = findViewById<CountdownView>(R.id.countdownView).cancelCountdown()

    override fun showLoading() {
        refresh.isRefreshing = true
        error.visibility = View.GONE
        content(View.GONE)
    }

    override fun hideLoading() {
        refresh.isRefreshing = false
    }

    /** The draw is in: its title (the draw the presenter has just kept) and entries shown. */
    override fun initAppBar() {
        text(R.id.prizeTitleTextView).text = com.solbetor.mobile.common.di.AppComponent.getInstance().getOldDataManager().currentPrize?.title
        content(View.VISIBLE)
        if (signedOut) findViewById<View>(R.id.footerWhiteLayout).visibility = View.GONE
        error.visibility = View.GONE
    }

    /** The entry form; its result (1234) comes back through the Win tab to the presenter. */
    override fun openEnterPrizeDraw(memberInfo: PrizeMemberInfo, entries: Int) =
        activity.startActivityForResult(EnterPrizeDrawActivity.createIntent(activity, memberInfo, entries), 1234)

    /** The draw screen's picker is a support-library dialog, which this screen cannot host: the same picker in a dialog. */
    override fun showChangeEntriesDialog(currentEntryCount: Int, availableEntryCount: Int, maxPickerEntries: Int, selectedNumber: Int) {
        val picker = NumberPicker(activity).apply {
            minValue = 1
            maxValue = maxPickerEntries
            value = selectedNumber
        }
        AlertDialog.Builder(activity).setView(picker)
            .setMessage(activity.getString(if (maxPickerEntries == 1) R.string.dialogMessage_win_gas_change_entries_singular
                else R.string.dialogMessage_win_gas_change_entries_plural, "$currentEntryCount", "$availableEntryCount", "$maxPickerEntries"))
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onNumberPicked(picker.value) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun getActivityContext(): ActivityContext = this

    override fun getLocation(): Location = locationManager.lastLocation

    /** A page is not closed: the main screen stays. */
    override fun close() = Unit

    override fun loadDefaultImage(imageView: CircularImageView) = imageView.setImageResource(R.drawable.ic_no_winner_avatar)

    override fun loadMemberPhoto(photoKey: String, imageView: CircularImageView, placeholder: Int) =
        loadImageUrl(ImageUrlBuilder2.buildUrl(photoKey, "profile", ServiceLocator.getInstance().getImageUrlConfig()), imageView, placeholder)

    override fun loadImageUrl(imageUrl: String, imageView: CircularImageView, placeholder: Int) {
        Glide.with(imageView).asBitmap().load(imageUrl).placeholder(placeholder).error(placeholder).into(imageView.target)
    }
}
