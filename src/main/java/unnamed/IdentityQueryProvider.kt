package unnamed

import com.solbetor.mobile.common.webservices.BaseApi
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import org.threeten.bp.OffsetDateTime
import retrofit2.HttpException
import retrofit2.Response

/** The identity service's queries as the screens run them: a query is built, then taken as a Single. */
class IdentityQueryProvider @Inject constructor() {
    /** How the member's account was made (generated password or member name), by member name or email. */
    fun loginInfoQuery(usernameOrEmail: String) = Query { api().loginInfoUsernameOrEmailGet(usernameOrEmail) }

    /** Records the user's location-sharing (Cuebiq) choice for this device, named by its push platform id. */
    fun recordConsent(optedIn: Boolean, optInTime: OffsetDateTime, platformId: String,
                      externalDeviceIdentifiers: List<IdentityApi.ExternalDeviceIdentifier>) = Query {
        api().cuebiqPost(IdentityApi.Cuebiq(optedIn, optInTime, IdentityApi.DeviceInfo(
            deviceType = IdentityApi.DeviceInfoDeviceType.ANDROID, deviceIdentifier = platformId, externalIdentifiers = externalDeviceIdentifiers)))
    }

    /** A login link sent to [email]. */
    fun requestLoginLinkByEmail(email: String, requestId: String, deviceId: String?, flowType: IdentityApi.LoginLinkRequestFlowType) =
        loginLink(IdentityApi.LoginLinkRequest(requestId, deviceId, email = email, flowType = flowType))

    /** A login link sent to the member [userName]'s address. */
    fun requestLoginLinkByUserName(userName: String, requestId: String, deviceId: String?, flowType: IdentityApi.LoginLinkRequestFlowType) =
        loginLink(IdentityApi.LoginLinkRequest(requestId, deviceId, memberName = userName, flowType = flowType))

    /** The signed-in member's name changed to [info]'s; a name taken is an error (409). */
    fun changeUsername(info: IdentityApi.ChangeUsernameInfo) = Query { Single.defer { api().changeUsernamePost(info) }.map { if (it.isSuccessful) it else throw HttpException(it) } }

    /** A free member name made from [prefix]. */
    fun loadUsernameSuggestions(prefix: String) = Query { api().suggestUsernameGet(prefix) }

    /** The login link of [claim] claimed on this device for the request [requestId]: the member's tokens (410 once used). */
    fun claimLoginLink(claim: String?, requestId: String, deviceName: String, osVersion: String, appVersion: String, country: String) = Query {
        api().loginLinkCodePost(claim.orEmpty(), IdentityApi.LoginLinkClaim(requestId, country = country,
            device = IdentityApi.LoginLinkClaim.Device(model = deviceName, os = "android", osVersion = osVersion, appVersion = appVersion)))
    }

    /** Run when subscribed; an answer other than 2xx is an error. */
    private fun loginLink(request: IdentityApi.LoginLinkRequest): Single<Response<Void?>> =
        Single.defer { api().loginLinkPost(request) }.map { if (it.isSuccessful) it else throw HttpException(it) }

    /** The service at the API host of the moment (the host setting may change after the first query). */
    private fun api() = BaseApi.createApi(IdentityApi.API::class.java)

    /** A request that is sent when subscribed to. */
    class Query<T : Any>(private val request: () -> Single<T>) {
        fun toSingle(): Single<T> = Single.defer(request)
    }
}
