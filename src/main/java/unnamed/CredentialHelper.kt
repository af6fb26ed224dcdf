package unnamed

import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider
import io.reactivex.rxjava3.core.Completable

/**
 * Signs in with the app's own account (member id or email, and password) and reports the outcome to
 * [callback]. A member the web services accept is stored as the signed-in member (with the session's auth id the answer
 * carries) before the callback hears of it.
 */
class CredentialHelper(private val callback: Callback) {
    interface Callback {
        fun onLoginResult(success: Boolean, member: WsMember?, errorMessage: String?, isMagicLink: Boolean)
    }

    /** The login, cached: a screen that subscribes again after recreation gets the same outcome, not a second request. */
    fun login(memberQueryProvider: MemberQueryProvider, memberId: String?, password: String?): Completable =
        memberQueryProvider.login(memberId.orEmpty(), password.orEmpty())
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .doOnSuccess { onLoginResponse(it) }
            .doOnError { callback.onLoginResult(false, null, null, false) }
            .ignoreElement()
            .onErrorComplete()
            .cache()

    /** The login-link service (the identity API) is not in the build: the request is answered as a failed link sign-in. */
    fun sendLoginLink(memberId: String) = callback.onLoginResult(false, null, null, true)

    private fun onLoginResponse(response: ResponseMessage<*>?) {
        val payload = response?.payload as? com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberLoginQuery.ResponsePayload
        val member = payload?.member
        if (response?.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS && payload != null && member != null) {
            AppComponent.getInstance().dataManagerDelegate.setAuthId(payload.authId)
            AppComponent.getInstance().dataManagerDelegate.setMember(member)
            callback.onLoginResult(true, member, null, false)
        } else {
            callback.onLoginResult(false, null, response?.responseMessage, false)
        }
    }
}
