package com.solbetor.mobile.win.wingas.enterdraw

import android.content.res.Resources
import android.os.Bundle
import com.solbetor.mobile.analytics.events.PrizeDrawEnteredEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.MemberProfile
import com.solbetor.mobile.common.entities.PrizeMemberInfo
import com.solbetor.mobile.common.utils.CountryLabels
import com.solbetor.mobile.profile.ProfileArrays
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.PrizeQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.TicketsQuery
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource

/**
 * The prize-draw entry (written from its two screens): the entrant's name and address, from the intent
 * ("prize_member_info") or loaded from the prize service (Get_Prize_Draw), checked as [PrizeMemberInfo.isValid] checks
 * them, and the tickets asked for ("requested_tickets") entered with it (gascarddraws/tickets).
 */
class ConfirmAddressViewModel(
    private val view: ConfirmAddressView,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val resources: Resources
) {
    private val disposables = CompositeDisposable()
    private val submission = CompositeDisposable()
    private var memberInfo = PrizeMemberInfo()
    private var requestedTickets = 0
    private var submitting = false

    /** The states of the entrant's country, as "CODE Name". */
    private val states get() = resources.getStringArray(when (memberInfo.country) {
        "CAN", "CA" -> ProfileArrays.account_states_can; "AUS", "AU" -> ProfileArrays.account_states_aus; else -> ProfileArrays.account_states_usa
    }).map { it.split(' ', limit = 2) }

    private val stateNames get() = states.map { it[1] as CharSequence }.toTypedArray()

    fun initialize(extras: Bundle?) {
        extras?.getParcelable<PrizeMemberInfo>("prize_member_info")?.let { memberInfo = it }
        requestedTickets = extras?.getInt("requested_tickets") ?: 0
    }

    /** The form: filled from the entrant, labelled for the country, the button naming the entries. */
    fun onViewsInitialized() {
        show(memberInfo)
        view.showEntriesCount(requestedTickets)
    }

    /** The confirmation: the entrant's address as the prize service has it. */
    fun loadProfile() {
        view.showLoading()
        view.disableSubmit()
        disposables.add(run { PrizeQuery(null, dataManagerDelegate).responseObject }.subscribe({ response ->
            val loaded = response.payload?.prizeMemberInfo?.takeIf { response.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS }
            if (loaded == null) return@subscribe view.showLoadError()
            memberInfo = loaded
            show(loaded)
            view.showAddressForm()
            view.showEntryCount(requestedTickets)
            view.enableSubmit()
        }, { view.showLoadError() }))
    }

    private fun show(info: PrizeMemberInfo) {
        view.setFirstName(info.firstName.orEmpty())
        view.setLastName(info.lastName.orEmpty())
        view.setAddress1(info.address1.orEmpty())
        view.setAddress2(info.address2.orEmpty())
        view.setCity(info.city.orEmpty())
        view.setState(info.state.orEmpty())
        view.setZip(info.postalCode.orEmpty())
        view.setStateHint(CountryLabels.stateLabel(info.country))
        view.setZipHint(CountryLabels.postalCodeLabel(info.country))
        view.setStateOptions(stateNames, stateNames.indexOfFirst { it.toString() == info.state })
    }

    fun openStatePicker() = view.showStatePicker(stateNames, stateNames.indexOfFirst { it.toString() == memberInfo.state })

    fun onStateSelected(position: Int) {
        memberInfo.address.state = stateNames[position].toString()
        view.setState(memberInfo.state)
    }

    /** The state's abbreviation (the confirmation's address line); a name of no state of the country throws. */
    fun abbreviationOf(state: String) = states.single { it[1].contentEquals(state) }[0]

    /** The form's submit: the typed address is checked, the first field in error takes the focus. */
    fun submit(source: String) {
        val address = memberInfo.address
        memberInfo.firstName = view.getFirstName().trim()
        memberInfo.lastName = view.getLastName().trim()
        address.address1 = view.getAddress1().trim()
        address.address2 = view.getAddress2().trim()
        address.city = view.getCity().trim()
        address.postalCode = view.getZip().trim()
        val errors = listOf<Pair<String?, (Boolean) -> Unit>>(memberInfo.firstName to view::showFirstNameError,
            memberInfo.lastName to view::showLastNameError, address.address1 to view::showAddressError,
            address.city to view::showCityError, address.state to view::showStateError, address.postalCode to view::showZipError)
            .filter { it.first.isNullOrEmpty() }
        errors.forEachIndexed { index, error -> error.second(index == 0) }
        if (errors.isEmpty()) enter(source) { view.returnPrizeMember(memberInfo) }
    }

    fun onSubmitClicked(source: String) = enter(source) { view.finishWithSuccess() }

    /** Another address: the entrant goes back to the host, which opens the form on it. */
    fun onChangeAddressClicked() = view.returnPrizeMember(memberInfo)

    fun onCloseClicked() = view.cancelDraw()

    private fun enter(source: String, done: () -> Unit) {
        if (submitting) return
        if (!memberInfo.isValid) return view.showErrorToast()
        submitting = true
        view.disableSubmit()
        view.showProgress()
        val request = TicketsQuery.RequestObject().apply {
            setTickets(requestedTickets)
            setMemberProfile(MemberProfile.fromPrizeMemberInfo(memberInfo))
        }
        submission.add(run { TicketsQuery(null, request).responseObject }.doFinally { submitting = false }.subscribe({ response ->
            view.dismissProgress()
            view.enableSubmit()
            val entered = response.payload?.takeIf { response.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS }
                ?: return@subscribe view.showSubmitError()
            memberInfo.setTicketsPurchased(entered.totalTickets)
            memberInfo.setTicketsAvailable(memberInfo.ticketsAvailable - entered.tickets)
            memberInfo.setPointBalance(entered.pointBalance)
            analyticsDelegate.logEvent(PrizeDrawEnteredEvent(analyticsSource, source, entered.tickets))
            view.startGoodLuckModal(entered.tickets)
            done()
        }, {
            view.dismissProgress()
            view.enableSubmit()
            view.showSubmitError()
        }))
    }

    private fun <T : Any> run(call: () -> T?): Single<T> = Single.fromCallable { call() ?: throw java.io.IOException("no answer") }
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Leaving the screen drops an entry in flight (before the screen's state is saved, so its progress can close). */
    fun onStop() {
        if (!submitting) return
        submission.clear()
        submitting = false
        view.dismissProgress()
        view.enableSubmit()
    }

    fun onDestroy() {
        disposables.dispose()
        submission.dispose()
    }
}
