package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solbetor.mobile.common.webservices.apis.MembershipApi
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The member's membership: after a change (an upgrade scheduled from a web page) the wallet status,
 * which carries the membership, is asked for again.
 * The membership service's summary, kept as the membership state the screens observe, and the calls that
 * change the membership (end it, resume it, move to another plan), each for the signed-in member.
 */
@Singleton
open class MembershipManagementRepository @Inject constructor(
    private val queryProvider: MobileOrchestrationQueryProvider,
    private val walletStatusQueryProvider: WalletStatusQueryProvider
) {
    private val membershipState = MutableLiveData<MembershipState>()

    open fun upgradeMembership() {
        queryProvider.query().fetch().subscribeOn(RxSchedulers.io()).subscribe({ }, { })
    }

    fun getMembershipState(): LiveData<MembershipState> = membershipState

    /** Asks for the summary again; the state becomes the summary or the error. */
    fun loadMembership() {
        summary().subscribe({ }, { })
    }

    fun summary(): Single<MembershipApi.MembershipSummary> =
        MembershipApi.api.summaryGet(walletStatusQueryProvider.authorization()).observed()

    fun terminationFlow(): Single<MembershipApi.TerminationFlow> =
        MembershipApi.api.terminateGet(walletStatusQueryProvider.authorization())
            .subscribeOn(RxSchedulers.io()).observeOn(SchedulerProvider.mainThread())

    /** Ends the membership with the cancel survey's answers, then asks for the summary again. */
    fun terminate(selectedReasons: List<String>?, freeFormText: String?): Single<MembershipApi.TerminationResult> =
        MembershipApi.api.terminatePost(walletStatusQueryProvider.authorization(),
            MembershipApi.TerminatePostData(MembershipApi.SurveyResponse(selectedReasons, freeFormText)))
            .subscribeOn(RxSchedulers.io()).observeOn(SchedulerProvider.mainThread())
            .doOnSuccess { loadMembership() }

    fun resume(): Single<MembershipApi.MembershipSummary> =
        MembershipApi.api.resumePost(walletStatusQueryProvider.authorization())
            .map { it.membershipSummary ?: throw IllegalStateException("no membership summary") }.observed()

    /** Moves the member to the plan of that name, then asks for the summary again. */
    fun changePlan(offeringName: String): Single<MembershipApi.PlanOfferingDetails> =
        MembershipApi.api.planPlanOfferingNamePost(walletStatusQueryProvider.authorization(), offeringName)
            .subscribeOn(RxSchedulers.io()).observeOn(SchedulerProvider.mainThread())
            .doOnSuccess { loadMembership() }

    private fun Single<MembershipApi.MembershipSummary>.observed() =
        subscribeOn(RxSchedulers.io()).observeOn(SchedulerProvider.mainThread())
            .doOnSuccess { membershipState.value = MembershipLoaded(it) }
            .doOnError { membershipState.value = MembershipError(it) }
}

/** The membership as last asked for: its summary or the error. */
sealed class MembershipState

class MembershipLoaded(val summary: MembershipApi.MembershipSummary) : MembershipState()

class MembershipError(val error: Throwable) : MembershipState()
