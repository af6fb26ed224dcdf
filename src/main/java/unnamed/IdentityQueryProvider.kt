package unnamed

import com.solbetor.mobile.common.webservices.ApiClientFactory
import com.solbetor.mobile.common.webservices.BaseApi
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import io.reactivex.rxjava3.core.Single
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

/** The identity service's queries as Rx sources, run when subscribed; an answer other than 2xx is an error. */
class IdentityQueryProvider @Inject constructor() {
    // Made per request: the web services' host is a setting that may change (IdentityApi.api keeps the first).
    private fun api() = ApiClientFactory.createApi(BaseApi.getBaseUrl(), IdentityApi.API::class.java)

    /** A login link sent to [email]. */
    fun requestLoginLinkByEmail(email: String, requestId: String, deviceId: String?, flowType: IdentityApi.LoginLinkRequestFlowType) =
        loginLink(IdentityApi.LoginLinkRequest(requestId, deviceId, email = email, flowType = flowType))

    /** A login link sent to the member [userName]'s address. */
    fun requestLoginLinkByUserName(userName: String, requestId: String, deviceId: String?, flowType: IdentityApi.LoginLinkRequestFlowType) =
        loginLink(IdentityApi.LoginLinkRequest(requestId, deviceId, memberName = userName, flowType = flowType))

    private fun loginLink(request: IdentityApi.LoginLinkRequest): Single<Response<Void?>> =
        Single.defer { api().loginLinkPost(request) }.map { if (it.isSuccessful) it else throw HttpException(it) }
}
