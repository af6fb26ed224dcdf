/*
 * Declares the Retrofit client for the /identity/v1 endpoints, along with the Gson-mapped request
 * and reply classes that those endpoints use. The companion builds one shared API proxy from
 * BaseApi.getBaseUrl() through ApiClientFactory, and callers make every call through
 * IdentityApi.api. Each method returns a cold RxJava Single: nothing is sent until it is
 * subscribed, and each new subscription sends the request again. Request objects are written under
 * their @SerializedName keys, replies are decoded into the matching model class, and enum
 * constants travel as their lowercase wire strings. Each model class hand-writes equals, hashCode
 * and toString over all of its constructor fields.
 */
package com.solbetor.mobile.common.webservices.apis

import com.solbetor.mobile.common.interfaces.ApiModel
import com.solbetor.mobile.common.webservices.ApiClientFactory
import com.solbetor.mobile.common.webservices.BaseApi
import com.google.gson.annotations.SerializedName
import io.reactivex.rxjava3.core.Single
import org.threeten.bp.OffsetDateTime
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Nothing in this class reads instance state of its own. The endpoints are reached through the
 * companion's api and the models are nested types, so code can build bodies and call the service
 * without creating an IdentityApi.
 */
class IdentityApi : BaseApi() {
    companion object {
        @JvmStatic
        val api: API = ApiClientFactory.createApi(BaseApi.getBaseUrl(), apiClass = API::class.java)
    }

    interface API {
        /**
         * Posts the identifiers with their credentials and decodes the reply as Account. The
         * Single is typed with the model rather than Response, so a non-2xx status reaches onError
         * as Retrofit's HttpException instead of arriving as an item.
         */
        @POST("/identity/v1/accounts")
        @Headers("Content-Type:application/json")
        fun accountsPost(@Body account: AccountCreationRequest): Single<Account>

        /**
         * Response<Void?> means the body is never decoded, and every HTTP status, 4xx and 5xx
         * included, is emitted as a successful item. Callers must test isSuccessful() or code(),
         * since only I/O failures reach onError.
         */
        @POST("/identity/v1/change-username")
        @Headers("Content-Type:application/json")
        fun changeUsernamePost(@Body change: ChangeUsernameInfo): Single<Response<Void?>>

        /**
         * Sends the partner opt-in flag, its date and the full device description. As with the
         * other Response<Void?> calls, only the status and headers come back.
         */
        @POST("/identity/v1/consent")
        @Headers("Content-Type:application/json")
        fun consentPost(@Body consent: PartnerConsent): Single<Response<Void?>>

        /**
         * externalSystem fills the {external_system} segment. Retrofit percent-encodes it, so a
         * '/' inside the value becomes %2F and stays within one segment. The free-form credentials
         * map goes in the body, and the reply is read as Account.
         */
        @POST("/identity/v1/credentials/passport/{external_system}")
        @Headers("Content-Type:application/json")
        fun credentialsPassportExternalSystemPost(
            @Path("external_system") externalSystem: String,
            @Body credentials: PassportRequest
        ): Single<Account>

        /**
         * Posts the opt-in body defined further down (flag, date, device) and returns only the
         * status.
         */
        @POST("/identity/v1/cuebiq")
        @Headers("Content-Type:application/json")
        fun cuebiqPost(@Body cuebiq: Cuebiq): Single<Response<Void?>>

        /**
         * Trades a secret and unique id for a ShortLivedToken. A non-2xx reply surfaces as an
         * HttpException error, not as a token object with a null field.
         */
        @POST("/identity/v1/evidence/claim")
        @Headers("Content-Type:application/json")
        fun evidenceClaimPost(@Body evidence: EvidenceClaim): Single<ShortLivedToken>

        /**
         * Posts the flow, the optional secret and the device name. The secret is left out of the
         * JSON when null, since Gson skips null fields unless built with serializeNulls.
         */
        @POST("/identity/v1/evidence/send")
        @Headers("Content-Type:application/json")
        fun evidenceSendPost(@Body requestor: SendEvidenceRequest): Single<Response<Void?>>

        /**
         * Posts a single email key. The reply body is ignored, so outcomes can be told apart only
         * by status code.
         */
        @POST("/identity/v1/forgot-password")
        @Headers("Content-Type:application/json")
        fun forgotPasswordPost(@Body info: ForgotPasswordInfo): Single<Response<Void?>>

        /**
         * partner goes into the path segment, and the identifier with an optional device id goes
         * into the body. The reply is decoded into PartnerIdentifierToken, whose token may be
         * null.
         */
        @POST("/identity/v1/identifiers/{partner}")
        @Headers("Content-Type:application/json")
        fun identifiersPartnerPost(
            @Path("partner") partner: String,
            @Body detail: PartnerIdentifierRequest
        ): Single<PartnerIdentifierToken>

        /**
         * The username or e-mail is sent as a path segment, not a query. Retrofit percent-encodes
         * it, so a value containing '/' becomes %2F instead of splitting the path. Example: "sam"
         * requests /identity/v1/login-info/sam.
         */
        @GET("/identity/v1/login-info/{username_or_email}")
        @Headers("Content-Type:application/json")
        fun loginInfoUsernameOrEmailGet(
            @Path("username_or_email") usernameOrEmail: String
        ): Single<LoginInfo>

        /**
         * code fills the {code} segment and the claim goes in the body. The reply is decoded as
         * LoginLinkResult, and any of its fields may be null.
         */
        @POST("/identity/v1/login-link/{code}")
        @Headers("Content-Type:application/json")
        fun loginLinkCodePost(
            @Path("code") code: String,
            @Body detail: LoginLinkClaim
        ): Single<LoginLinkResult>

        /**
         * Posts the link request, in which only requestId is mandatory. Only the status comes
         * back.
         */
        @POST("/identity/v1/login-link")
        @Headers("Content-Type:application/json")
        fun loginLinkPost(@Body detail: LoginLinkRequest): Single<Response<Void?>>

        /**
         * Posts a DeviceInfo and decodes ServerDeviceConfig. unregisterDevicePost takes the same
         * body and reply types, so one DeviceInfo value can be built once and used for both.
         */
        @POST("/identity/v1/register-device")
        @Headers("Content-Type:application/json")
        fun registerDevicePost(@Body deviceInfo: DeviceInfo): Single<ServerDeviceConfig>

        /**
         * The reply is read as RegistrationResponse: the new account's id, tokens and member ids.
         */
        @POST("/identity/v1/register")
        @Headers("Content-Type:application/json")
        fun registerPost(@Body registration: RegistrationRequest): Single<RegistrationResponse>

        /**
         * Posts identifier, namespace, device id and optional credentials. It decodes an
         * AccountSession, whose accountId and accessToken are non-null in Kotlin.
         */
        @POST("/identity/v1/session")
        @Headers("Content-Type:application/json")
        fun sessionPost(@Body credentials: AccountVerificationRequest): Single<AccountSession>

        /**
         * Same path as sessionSocialNetworkPost below, but sent as PATCH with a
         * SocialModificationRequest. Retrofit takes the verb from the annotation, so the two calls
         * cannot be swapped by changing the body alone.
         */
        @PATCH("/identity/v1/session/{social_network}")
        @Headers("Content-Type:application/json")
        fun sessionSocialNetworkPatch(
            @Path("social_network") socialNetwork: String,
            @Body modification: SocialModificationRequest
        ): Single<Response<Void?>>

        /**
         * socialNetwork is a String path segment here, while RegistrationRequest.socialNetwork is
         * an Int, so a caller moving between the two must convert.
         */
        @POST("/identity/v1/session/{social_network}")
        @Headers("Content-Type:application/json")
        fun sessionSocialNetworkPost(
            @Path("social_network") socialNetwork: String,
            @Body credentials: SocialVerificationRequest
        ): Single<AccountSession>

        /**
         * Posts DirectCredentials, any field of which may be null, and decodes a ShortLivedToken,
         * the same reply type that evidenceClaimPost uses.
         */
        @POST("/identity/v1/short-lived-token")
        @Headers("Content-Type:application/json")
        fun shortLivedTokenPost(@Body credentials: DirectCredentials): Single<ShortLivedToken>

        /**
         * Takes no parameters and decodes the Subscriptions flags. The same type is the body of
         * subscriptionsPost, so a fetched value can be posted back unchanged.
         */
        @GET("/identity/v1/subscriptions")
        @Headers("Content-Type:application/json")
        fun subscriptionsGet(): Single<Subscriptions>

        /**
         * Posts the flags. With Gson's default null skipping, only the flags that are set appear
         * in the JSON, so Subscriptions(newsletter = false) sends just {"newsletter":false}.
         */
        @POST("/identity/v1/subscriptions")
        @Headers("Content-Type:application/json")
        fun subscriptionsPost(@Body subscriptions: Subscriptions): Single<Response<Void?>>

        /**
         * username becomes a percent-encoded query parameter, so "sam" requests
         * /identity/v1/suggest-username?username=sam. The parameter is non-null, so the query key
         * is always present.
         */
        @GET("/identity/v1/suggest-username")
        @Headers("Content-Type:application/json")
        fun suggestUsernameGet(@Query("username") username: String): Single<UsernameSuggestion>

        /**
         * Posts a TokenRequest, whose grantType is written as "auth_code" or "refresh_token", and
         * decodes a TokenResponse.
         */
        @POST("/identity/v1/token")
        @Headers("Content-Type:application/json")
        fun tokenPost(@Body request: TokenRequest): Single<TokenResponse>

        /**
         * Mirror of registerDevicePost: it takes the same DeviceInfo body and returns the same
         * ServerDeviceConfig reply, at a different path.
         */
        @POST("/identity/v1/unregister-device")
        @Headers("Content-Type:application/json")
        fun unregisterDevicePost(@Body deviceInfo: DeviceInfo): Single<ServerDeviceConfig>
    }

    /**
     * Body of accountsPost. The class is open, but equals compares exact runtime classes, so an
     * instance of a subclass never equals a plain AccountCreationRequest, even with the same list.
     * identifiers defaults to null, and under Gson's default of skipping nulls,
     * AccountCreationRequest() posts an empty JSON object.
     */
    open class AccountCreationRequest(

        @SerializedName("identifiers")
        val identifiers: List<IdentifierInput>? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // An exact class match rather than an is-test keeps equals symmetric if a subclass
            // exists. A null other also fails here, because null?.javaClass is null.
            if (javaClass != other?.javaClass) return false

            // Cannot fail after the class check above. It smart-casts other so that its fields can
            // be read.
            other as AccountCreationRequest

            // Lists compare element by element in order, so the same identifiers in a different
            // order make two requests unequal. Null equals only null.
            if (identifiers != other.identifiers) return false

            return true
        }

        override fun hashCode(): Int {
            // A null list hashes to 0, while an empty list hashes to 1 (the List hash starts at
            // 1). This matches equals, which also tells null and empty apart.
            return identifiers?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "AccountCreationRequest(identifiers=$identifiers)"
        }
    }

    /**
     * One identifier with its namespace and optional credentials, used as an element of
     * AccountCreationRequest.identifiers. identifier and namespace have no defaults and must be
     * given.
     */
    open class IdentifierInput(
        @SerializedName("identifier")

        val identifier: String,

        @SerializedName("namespace")

        val namespace: IdentifierNamespace,

        @SerializedName("credentials")
        val credentials: List<CredentialInput>? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as IdentifierInput

            if (identifier != other.identifier) return false
            // Enum values compare by identity, since there is one instance per constant.
            if (namespace != other.namespace) return false
            if (credentials != other.credentials) return false

            return true
        }

        /**
         * Folds the fields with the multiplier 31. For identifier "a" (String hash 97), the result
         * is 31 × 97 = 3007 plus the namespace hash, then times 31 plus 0 when credentials is
         * null. Enum hashes are identity hashes, so the total differs between process runs and
         * must not be persisted.
         */
        override fun hashCode(): Int {
            var result = identifier.hashCode()
            result = 31 * result + namespace.hashCode()
            result = 31 * result + (credentials?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "IdentifierInput(identifier=$identifier, namespace=$namespace, credentials=$credentials)"
        }
    }

    /**
     * A typed secret, used in IdentifierInput, AccountVerificationRequest and DirectCredentials.
     * type is written as its wire string, so CredentialInputType.PIN is sent as "pin".
     */
    open class CredentialInput(
        @SerializedName("type")

        val type: CredentialInputType,

        @SerializedName("value")

        val value: String
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CredentialInput

            if (type != other.type) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }

        override fun toString(): String {
            return "CredentialInput(type=$type, value=$value)"
        }
    }

    /**
     * Reply of accountsPost and credentialsPassportExternalSystemPost. If the JSON carries no
     * identifiers key, the field stays null rather than becoming an empty list.
     */
    open class Account(
        @SerializedName("id")

        val id: String,

        @SerializedName("identifiers")
        val identifiers: List<Identifier>? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Account

            if (id != other.id) return false
            if (identifiers != other.identifiers) return false

            return true
        }

        override fun hashCode(): Int {
            // For id "ab", the String hash is 97 × 31 + 98 = 3105. With identifiers null, the
            // result is 31 × 3105 + 0 = 96255.
            var result = id.hashCode()
            result = 31 * result + (identifiers?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Account(id=$id, identifiers=$identifiers)"
        }
    }

    /**
     * Read-side counterpart of IdentifierInput, without credentials. The two are unrelated types,
     * so an Identifier never equals an IdentifierInput holding the same values.
     */
    open class Identifier(
        @SerializedName("identifier")

        val identifier: String,

        @SerializedName("namespace")

        val namespace: IdentifierNamespace
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Identifier

            if (identifier != other.identifier) return false
            if (namespace != other.namespace) return false

            return true
        }

        override fun hashCode(): Int {
            var result = identifier.hashCode()
            result = 31 * result + namespace.hashCode()
            return result
        }

        override fun toString(): String {
            return "Identifier(identifier=$identifier, namespace=$namespace)"
        }
    }

    /**
     * Body of changeUsernamePost, serialized as {"username": ...} with the new name as the only
     * field.
     */
    open class ChangeUsernameInfo(
        @SerializedName("username")

        val username: String
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ChangeUsernameInfo

            if (username != other.username) return false

            return true
        }

        override fun hashCode(): Int {
            return username.hashCode()
        }

        override fun toString(): String {
            return "ChangeUsernameInfo(username=$username)"
        }
    }

    /**
     * Body of consentPost. partner has a default while the three fields after it do not, so a
     * positional call must pass partner first (null allowed), or else the remaining arguments must
     * be named.
     */
    open class PartnerConsent(
        @SerializedName("partner")
        val partner: String? = null,
        @SerializedName("opt_in")

        val optIn: Boolean,
        @SerializedName("opt_in_date")

        val optInDate: OffsetDateTime,
        @SerializedName("device")

        val device: DeviceInfo
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PartnerConsent

            if (partner != other.partner) return false
            if (optIn != other.optIn) return false
            if (optInDate != other.optInDate) return false
            // DeviceInfo.equals compares all twelve of its fields, so any difference in the nested
            // device makes the consents unequal.
            if (device != other.device) return false

            return true
        }

        override fun hashCode(): Int {
            // partner starts the hash, at 0 when null. optIn then adds Boolean.hashCode, which is
            // 1231 for true or 1237 for false. The nested DeviceInfo adds its own hash, so
            // field-equal devices give equal totals.
            var result = partner?.hashCode() ?: 0
            result = 31 * result + optIn.hashCode()
            result = 31 * result + optInDate.hashCode()
            result = 31 * result + device.hashCode()
            return result
        }

        override fun toString(): String {
            return "PartnerConsent(partner=$partner, optIn=$optIn, optInDate=$optInDate, device=$device)"
        }
    }

    /**
     * Device description posted by registerDevicePost and unregisterDevicePost, and nested in
     * PartnerConsent and in the opt-in body. Every parameter has a default, so Kotlin also emits a
     * no-argument constructor, and DeviceInfo() is valid with all fields null. The location,
     * activity and battery flags are boxed Booleans with three states: true, false or null.
     */
    open class DeviceInfo(
        @SerializedName("device_type")
        val deviceType: DeviceInfoDeviceType? = null,
        @SerializedName("device_identifier")
        val deviceIdentifier: String? = null,
        @SerializedName("ad_identifier")
        val adIdentifier: String? = null,
        @SerializedName("auth_id")
        val authId: String? = null,
        @SerializedName("background_location")
        val backgroundLocation: Boolean? = null,
        @SerializedName("foreground_location")
        val foregroundLocation: Boolean? = null,
        @SerializedName("physical_activity")
        val physicalActivity: Boolean? = null,
        @SerializedName("battery_optimization")
        val batteryOptimization: Boolean? = null,
        @SerializedName("precise_location")
        val preciseLocation: Boolean? = null,
        @SerializedName("push_token")
        val pushToken: String? = null,
        @SerializedName("trip_taker_guid")
        val tripTakerGuid: String? = null,
        @SerializedName("external_identifiers")
        val externalIdentifiers: List<ExternalDeviceIdentifier>? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DeviceInfo

            if (deviceType != other.deviceType) return false
            if (deviceIdentifier != other.deviceIdentifier) return false
            if (adIdentifier != other.adIdentifier) return false
            if (authId != other.authId) return false
            if (backgroundLocation != other.backgroundLocation) return false
            if (foregroundLocation != other.foregroundLocation) return false
            if (physicalActivity != other.physicalActivity) return false
            if (batteryOptimization != other.batteryOptimization) return false
            if (preciseLocation != other.preciseLocation) return false
            if (pushToken != other.pushToken) return false
            if (tripTakerGuid != other.tripTakerGuid) return false
            if (externalIdentifiers != other.externalIdentifiers) return false

            return true
        }

        override fun hashCode(): Int {
            // Twelve nullable fields are folded in order, each null adding 0. So DeviceInfo()
            // hashes to 0, and one with only pushToken set hashes to that token's hash × 961 (two
            // more rounds of × 31 for the fields after it), wrapping on Int overflow.
            var result = deviceType?.hashCode() ?: 0
            result = 31 * result + (deviceIdentifier?.hashCode() ?: 0)
            result = 31 * result + (adIdentifier?.hashCode() ?: 0)
            result = 31 * result + (authId?.hashCode() ?: 0)
            result = 31 * result + (backgroundLocation?.hashCode() ?: 0)
            result = 31 * result + (foregroundLocation?.hashCode() ?: 0)
            result = 31 * result + (physicalActivity?.hashCode() ?: 0)
            result = 31 * result + (batteryOptimization?.hashCode() ?: 0)
            result = 31 * result + (preciseLocation?.hashCode() ?: 0)
            result = 31 * result + (pushToken?.hashCode() ?: 0)
            result = 31 * result + (tripTakerGuid?.hashCode() ?: 0)
            result = 31 * result + (externalIdentifiers?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DeviceInfo(deviceType=$deviceType, deviceIdentifier=$deviceIdentifier, adIdentifier=$adIdentifier, " +
                "authId=$authId, backgroundLocation=$backgroundLocation, foregroundLocation=$foregroundLocation, " +
                "physicalActivity=$physicalActivity, batteryOptimization=$batteryOptimization, " +
                "preciseLocation=$preciseLocation, pushToken=$pushToken, tripTakerGuid=$tripTakerGuid, " +
                "externalIdentifiers=$externalIdentifiers)"
        }
    }

    open class ExternalDeviceIdentifier(
        @SerializedName("service")
        val service: ExternalDeviceIdentifierService? = null,
        @SerializedName("identifier")
        val identifier: String? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ExternalDeviceIdentifier

            if (service != other.service) return false
            if (identifier != other.identifier) return false

            return true
        }

        override fun hashCode(): Int {
            var result = service?.hashCode() ?: 0
            result = 31 * result + (identifier?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ExternalDeviceIdentifier(service=$service, identifier=$identifier)"
        }
    }

    open class PassportRequest(
        @SerializedName("credentials")
        val credentials: Map<String, Any>? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PassportRequest

            if (credentials != other.credentials) return false

            return true
        }

        override fun hashCode(): Int {
            // A Map's hash is the sum of its entry hashes, so it does not depend on iteration
            // order, consistent with Map equality.
            return credentials?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "PassportRequest(credentials=$credentials)"
        }
    }

    /**
     * Body of the opt-in POST declared earlier, with all three fields required. Apart from the
     * missing partner key it has PartnerConsent's shape, yet the two never compare equal because
     * equals matches exact classes.
     */
    open class Cuebiq(
        @SerializedName("opt_in")

        val optIn: Boolean,
        @SerializedName("opt_in_date")

        val optInDate: OffsetDateTime,
        @SerializedName("device")

        val device: DeviceInfo
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Cuebiq

            if (optIn != other.optIn) return false
            if (optInDate != other.optInDate) return false
            if (device != other.device) return false

            return true
        }

        override fun hashCode(): Int {
            // With optIn true, the start is 1231. Then 31 × 1231 = 38161, to which the date hash
            // is added before the device hash is folded in.
            var result = optIn.hashCode()
            result = 31 * result + optInDate.hashCode()
            result = 31 * result + device.hashCode()
            return result
        }

        override fun toString(): String {
            return "Cuebiq(optIn=$optIn, optInDate=$optInDate, device=$device)"
        }
    }

    /**
     * Body of evidenceClaimPost. secret and uniqueId are required, while verifyOnly is the one
     * optional field and is omitted from the JSON when null.
     */
    open class EvidenceClaim(
        @SerializedName("secret")

        val secret: String,
        @SerializedName("unique_id")

        val uniqueId: String,
        @SerializedName("verify_only")
        val verifyOnly: Boolean? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as EvidenceClaim

            if (secret != other.secret) return false
            if (uniqueId != other.uniqueId) return false
            if (verifyOnly != other.verifyOnly) return false

            return true
        }

        override fun hashCode(): Int {
            var result = secret.hashCode()
            result = 31 * result + uniqueId.hashCode()
            result = 31 * result + (verifyOnly?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "EvidenceClaim(secret=$secret, uniqueId=$uniqueId, verifyOnly=$verifyOnly)"
        }
    }

    /**
     * Reply of evidenceClaimPost and shortLivedTokenPost. accessToken is nullable, so a 2xx reply
     * without the key yields an object whose token is null, and the token must be checked before
     * use.
     */
    open class ShortLivedToken(
        @SerializedName("access_token")
        val accessToken: String? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ShortLivedToken

            if (accessToken != other.accessToken) return false

            return true
        }

        override fun hashCode(): Int {
            return accessToken?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ShortLivedToken(accessToken=$accessToken)"
        }
    }

    /**
     * Body of evidenceSendPost. The optional secret sits between the required flow and deviceName,
     * so a positional call must pass secret (null allowed) to reach deviceName, or else deviceName
     * must be named.
     */
    open class SendEvidenceRequest(
        @SerializedName("flow")

        val flow: String,
        @SerializedName("secret")
        val secret: String? = null,
        @SerializedName("device_name")

        val deviceName: String
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SendEvidenceRequest

            if (flow != other.flow) return false
            if (secret != other.secret) return false
            if (deviceName != other.deviceName) return false

            return true
        }

        override fun hashCode(): Int {
            var result = flow.hashCode()
            result = 31 * result + (secret?.hashCode() ?: 0)
            result = 31 * result + deviceName.hashCode()
            return result
        }

        override fun toString(): String {
            return "SendEvidenceRequest(flow=$flow, secret=$secret, deviceName=$deviceName)"
        }
    }

    /**
     * Body of forgotPasswordPost, with one required key written as {"email": ...}.
     */
    open class ForgotPasswordInfo(
        @SerializedName("email")

        val email: String
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ForgotPasswordInfo

            if (email != other.email) return false

            return true
        }

        override fun hashCode(): Int {
            return email.hashCode()
        }

        override fun toString(): String {
            return "ForgotPasswordInfo(email=$email)"
        }
    }

    /**
     * Body of identifiersPartnerPost. The partner goes in the path, so only the identifier and an
     * optional device id are here.
     */
    open class PartnerIdentifierRequest(
        @SerializedName("identifier")

        val identifier: String,
        @SerializedName("device_identifier")
        val deviceIdentifier: String? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PartnerIdentifierRequest

            if (identifier != other.identifier) return false
            if (deviceIdentifier != other.deviceIdentifier) return false

            return true
        }

        override fun hashCode(): Int {
            var result = identifier.hashCode()
            result = 31 * result + (deviceIdentifier?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PartnerIdentifierRequest(identifier=$identifier, deviceIdentifier=$deviceIdentifier)"
        }
    }

    /**
     * Reply of identifiersPartnerPost. token is nullable, so a reply without the key leaves it
     * null.
     */
    open class PartnerIdentifierToken(
        @SerializedName("token")
        val token: String? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PartnerIdentifierToken

            if (token != other.token) return false

            return true
        }

        override fun hashCode(): Int {
            return token?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "PartnerIdentifierToken(token=$token)"
        }
    }

    /**
     * Reply of loginInfoUsernameOrEmailGet. Both flags are non-null Kotlin Booleans, which are JVM
     * primitive booleans. With no no-argument constructor, Gson by default allocates the object
     * without running the constructor, so a missing key reads as false.
     */
    open class LoginInfo(
        @SerializedName("generated_password")

        val generatedPassword: Boolean,
        @SerializedName("generated_membername")

        val generatedMembername: Boolean
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LoginInfo

            if (generatedPassword != other.generatedPassword) return false
            if (generatedMembername != other.generatedMembername) return false

            return true
        }

        override fun hashCode(): Int {
            // For generatedPassword true and generatedMembername false, the start is 1231, then 31
            // × 1231 + 1237 = 38161 + 1237 = 39398.
            var result = generatedPassword.hashCode()
            result = 31 * result + generatedMembername.hashCode()
            return result
        }

        override fun toString(): String {
            return "LoginInfo(generatedPassword=$generatedPassword, generatedMembername=$generatedMembername)"
        }
    }

    /**
     * Body of loginLinkPost. Only requestId is required; the other six fields are optional and are
     * omitted when null. LoginLinkClaim also carries a requestId field.
     */
    open class LoginLinkRequest(
        @SerializedName("request_id")

        val requestId: String,
        @SerializedName("request_device_id")
        val requestDeviceId: String? = null,
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("member_name")
        val memberName: String? = null,
        @SerializedName("social_network")
        val socialNetwork: String? = null,
        @SerializedName("social_token")
        val socialToken: String? = null,
        @SerializedName("flow_type")
        val flowType: LoginLinkRequestFlowType? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LoginLinkRequest

            if (requestId != other.requestId) return false
            if (requestDeviceId != other.requestDeviceId) return false
            if (email != other.email) return false
            if (memberName != other.memberName) return false
            if (socialNetwork != other.socialNetwork) return false
            if (socialToken != other.socialToken) return false
            // flowType compares enum constants, and a null flowType equals only another null.
            if (flowType != other.flowType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = requestId.hashCode()
            result = 31 * result + (requestDeviceId?.hashCode() ?: 0)
            result = 31 * result + (email?.hashCode() ?: 0)
            result = 31 * result + (memberName?.hashCode() ?: 0)
            result = 31 * result + (socialNetwork?.hashCode() ?: 0)
            result = 31 * result + (socialToken?.hashCode() ?: 0)
            result = 31 * result + (flowType?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "LoginLinkRequest(requestId=$requestId, requestDeviceId=$requestDeviceId, email=$email, " +
                "memberName=$memberName, socialNetwork=$socialNetwork, socialToken=$socialToken, flowType=$flowType)"
        }
    }

    /**
     * Body of loginLinkCodePost, sent together with the {code} path segment. source is written as
     * its wire string, so MOBILE_WEB is sent as "mobile_web". device is the nested Device below,
     * not DeviceInfo, and values of the two types never compare equal.
     */
    open class LoginLinkClaim(
        @SerializedName("request_id")

        val requestId: String,
        @SerializedName("auth_id")
        val authId: String? = null,
        @SerializedName("source")
        val source: LoginLinkClaimSource? = null,
        @SerializedName("country")
        val country: String? = null,
        @SerializedName("device")

        val device: Device? = null,
        @SerializedName("omit_refresh_token")
        val omitRefreshToken: Boolean? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LoginLinkClaim

            if (requestId != other.requestId) return false
            if (authId != other.authId) return false
            if (source != other.source) return false
            if (country != other.country) return false
            if (device != other.device) return false
            if (omitRefreshToken != other.omitRefreshToken) return false

            return true
        }

        override fun hashCode(): Int {
            var result = requestId.hashCode()
            result = 31 * result + (authId?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            result = 31 * result + (country?.hashCode() ?: 0)
            result = 31 * result + (device?.hashCode() ?: 0)
            result = 31 * result + (omitRefreshToken?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "LoginLinkClaim(requestId=$requestId, authId=$authId, source=$source, country=$country, " +
                "device=$device, omitRefreshToken=$omitRefreshToken)"
        }

        /**
         * Nested type for LoginLinkClaim.device. All five fields default to null, so Device() is
         * valid, hashes to 0, and is written as an empty object under Gson's defaults.
         */
        open class Device(
            @SerializedName("id")
            val id: String? = null,
            @SerializedName("model")
            val model: String? = null,
            @SerializedName("os")
            val os: String? = null,
            @SerializedName("os_version")
            val osVersion: String? = null,
            @SerializedName("app_version")
            val appVersion: String? = null
        ) : ApiModel {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Device

                if (id != other.id) return false
                if (model != other.model) return false
                if (os != other.os) return false
                if (osVersion != other.osVersion) return false
                if (appVersion != other.appVersion) return false

                return true
            }

            override fun hashCode(): Int {
                var result = id?.hashCode() ?: 0
                result = 31 * result + (model?.hashCode() ?: 0)
                result = 31 * result + (os?.hashCode() ?: 0)
                result = 31 * result + (osVersion?.hashCode() ?: 0)
                result = 31 * result + (appVersion?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Device(id=$id, model=$model, os=$os, osVersion=$osVersion, appVersion=$appVersion)"
            }
        }
    }

    /**
     * Reply of loginLinkCodePost, with every field nullable. expiresIn is a boxed Int, so an
     * absent key gives null rather than 0.
     */
    open class LoginLinkResult(
        @SerializedName("auth_id")
        val authId: String? = null,
        @SerializedName("member_name")
        val memberName: String? = null,
        @SerializedName("access_token")
        val accessToken: String? = null,
        @SerializedName("refresh_token")
        val refreshToken: String? = null,
        @SerializedName("expires_in")
        val expiresIn: Int? = null,
        @SerializedName("account_id")
        val accountId: String? = null,
        @SerializedName("trip_taker_id")
        val tripTakerId: String? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LoginLinkResult

            if (authId != other.authId) return false
            if (memberName != other.memberName) return false
            if (accessToken != other.accessToken) return false
            if (refreshToken != other.refreshToken) return false
            if (expiresIn != other.expiresIn) return false
            if (accountId != other.accountId) return false
            if (tripTakerId != other.tripTakerId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = authId?.hashCode() ?: 0
            result = 31 * result + (memberName?.hashCode() ?: 0)
            result = 31 * result + (accessToken?.hashCode() ?: 0)
            result = 31 * result + (refreshToken?.hashCode() ?: 0)
            // An Int's hash is the value itself, so an expiresIn of 3600 adds 3600 here, before
            // the last two rounds of × 31.
            result = 31 * result + (expiresIn?.hashCode() ?: 0)
            result = 31 * result + (accountId?.hashCode() ?: 0)
            result = 31 * result + (tripTakerId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "LoginLinkResult(authId=$authId, memberName=$memberName, accessToken=$accessToken, " +
                "refreshToken=$refreshToken, expiresIn=$expiresIn, accountId=$accountId, tripTakerId=$tripTakerId)"
        }
    }

    /**
     * Body of registerPost. email has a default but postal, country and optIn after it do not, so
     * positional calls must supply email first (null allowed). socialNetwork is an Int here, while
     * the session endpoints take the social network as a String path segment.
     */
    open class RegistrationRequest(
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("postal")

        val postal: String,
        @SerializedName("country")

        val country: String,
        @SerializedName("opt_in")

        val optIn: Boolean,
        @SerializedName("social_network")
        val socialNetwork: Int? = null,
        @SerializedName("social_token")
        val socialToken: String? = null,
        @SerializedName("anonymous_auth_id")
        val anonymousAuthId: String? = null,
        @SerializedName("device_id")
        val deviceId: String? = null,
        @SerializedName("display")
        val display: Display? = null,
        @SerializedName("source")
        val source: String? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RegistrationRequest

            if (email != other.email) return false
            if (postal != other.postal) return false
            if (country != other.country) return false
            if (optIn != other.optIn) return false
            if (socialNetwork != other.socialNetwork) return false
            if (socialToken != other.socialToken) return false
            if (anonymousAuthId != other.anonymousAuthId) return false
            if (deviceId != other.deviceId) return false
            if (display != other.display) return false
            if (source != other.source) return false

            return true
        }

        override fun hashCode(): Int {
            var result = email?.hashCode() ?: 0
            result = 31 * result + postal.hashCode()
            result = 31 * result + country.hashCode()
            result = 31 * result + optIn.hashCode()
            result = 31 * result + (socialNetwork?.hashCode() ?: 0)
            result = 31 * result + (socialToken?.hashCode() ?: 0)
            result = 31 * result + (anonymousAuthId?.hashCode() ?: 0)
            result = 31 * result + (deviceId?.hashCode() ?: 0)
            result = 31 * result + (display?.hashCode() ?: 0)
            result = 31 * result + (source?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "RegistrationRequest(email=$email, postal=$postal, country=$country, optIn=$optIn, " +
                "socialNetwork=$socialNetwork, socialToken=$socialToken, anonymousAuthId=$anonymousAuthId, " +
                "deviceId=$deviceId, display=$display, source=$source)"
        }

        /**
         * Nested height, width and density block. Identical Display classes are nested in
         * AccountVerificationRequest and SocialVerificationRequest too. They are distinct types,
         * so a value built for one request cannot be passed to another, and equals rejects
         * cross-type comparisons.
         */
        open class Display(
            @SerializedName("height")
            val height: Int? = null,
            @SerializedName("width")
            val width: Int? = null,
            @SerializedName("density")
            val density: Double? = null
        ) : ApiModel {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Display

                if (height != other.height) return false
                if (width != other.width) return false
                if (density != other.density) return false

                return true
            }

            override fun hashCode(): Int {
                // For height 1920, width 1080 and density null: 1920 × 31 = 59520, plus 1080 gives
                // 60600, × 31 gives 1878600, plus 0 gives 1878600.
                var result = height?.hashCode() ?: 0
                result = 31 * result + (width?.hashCode() ?: 0)
                result = 31 * result + (density?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Display(height=$height, width=$width, density=$density)"
            }
        }
    }

    /**
     * Reply of registerDevicePost and unregisterDevicePost. adConfig is declared non-null, while
     * the vehicle and opt-in blocks are optional nested objects that stay null when the reply
     * omits them.
     */
    open class ServerDeviceConfig(
        @SerializedName("ad_config")

        val adConfig: List<Kvp>,
        @SerializedName("vehicle_config")
        val vehicleConfig: VehicleConfig? = null,
        @SerializedName("cuebiq_config")
        val cuebiqConfig: CuebiqConfig? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ServerDeviceConfig

            // List equality is ordered, so the same Kvp pairs in another order make two configs
            // unequal. Duplicate keys are kept as separate entries.
            if (adConfig != other.adConfig) return false
            if (vehicleConfig != other.vehicleConfig) return false
            if (cuebiqConfig != other.cuebiqConfig) return false

            return true
        }

        override fun hashCode(): Int {
            var result = adConfig.hashCode()
            result = 31 * result + (vehicleConfig?.hashCode() ?: 0)
            result = 31 * result + (cuebiqConfig?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ServerDeviceConfig(adConfig=$adConfig, vehicleConfig=$vehicleConfig, cuebiqConfig=$cuebiqConfig)"
        }
    }

    /**
     * A key/value pair of strings, both nullable. A List of these keeps order and duplicates as
     * received, unlike a Map, so finding a key means scanning the list.
     */
    open class Kvp(
        @SerializedName("key")
        val key: String? = null,
        @SerializedName("value")
        val value: String? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Kvp

            if (key != other.key) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = key?.hashCode() ?: 0
            result = 31 * result + (value?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Kvp(key=$key, value=$value)"
        }
    }

    /**
     * tripOptIn is required. drivesOptIn and drivesOptInDate are independent nullable fields, so
     * either can be present without the other.
     */
    open class VehicleConfig(
        @SerializedName("trip_opt_in")

        val tripOptIn: Boolean,
        @SerializedName("drives_opt_in")
        val drivesOptIn: Boolean? = null,
        @SerializedName("drives_opt_in_date")
        val drivesOptInDate: OffsetDateTime? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as VehicleConfig

            if (tripOptIn != other.tripOptIn) return false
            if (drivesOptIn != other.drivesOptIn) return false
            if (drivesOptInDate != other.drivesOptInDate) return false

            return true
        }

        override fun hashCode(): Int {
            var result = tripOptIn.hashCode()
            result = 31 * result + (drivesOptIn?.hashCode() ?: 0)
            result = 31 * result + (drivesOptInDate?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "VehicleConfig(tripOptIn=$tripOptIn, drivesOptIn=$drivesOptIn, drivesOptInDate=$drivesOptInDate)"
        }
    }

    /**
     * Opt-in block nested in ServerDeviceConfig. Both fields are optional, so a block with no keys
     * decodes to both fields null.
     */
    open class CuebiqConfig(
        @SerializedName("opt_in")
        val optIn: Boolean? = null,
        @SerializedName("opt_in_date")
        val optInDate: OffsetDateTime? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CuebiqConfig

            if (optIn != other.optIn) return false
            if (optInDate != other.optInDate) return false

            return true
        }

        override fun hashCode(): Int {
            var result = optIn?.hashCode() ?: 0
            result = 31 * result + (optInDate?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CuebiqConfig(optIn=$optIn, optInDate=$optInDate)"
        }
    }

    /**
     * Body of sessionPost. identifier, namespace and deviceId are required. credentials reuses
     * CredentialInput, and display takes this class's own nested Display, not the one in
     * RegistrationRequest.
     */
    open class AccountVerificationRequest(
        @SerializedName("identifier")

        val identifier: String,
        @SerializedName("namespace")

        val namespace: IdentifierNamespace,
        @SerializedName("device_id")

        val deviceId: String,
        @SerializedName("credentials")
        val credentials: List<CredentialInput>? = null,
        @SerializedName("anonymous_auth_id")
        val anonymousAuthId: String? = null,
        @SerializedName("display")
        val display: Display? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AccountVerificationRequest

            if (identifier != other.identifier) return false
            if (namespace != other.namespace) return false
            if (deviceId != other.deviceId) return false
            if (credentials != other.credentials) return false
            if (anonymousAuthId != other.anonymousAuthId) return false
            if (display != other.display) return false

            return true
        }

        override fun hashCode(): Int {
            // The three required fields lead the fold, so their hashes always contribute, while
            // the three nullable ones add 0 each when absent.
            var result = identifier.hashCode()
            result = 31 * result + namespace.hashCode()
            result = 31 * result + deviceId.hashCode()
            result = 31 * result + (credentials?.hashCode() ?: 0)
            result = 31 * result + (anonymousAuthId?.hashCode() ?: 0)
            result = 31 * result + (display?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AccountVerificationRequest(identifier=$identifier, namespace=$namespace, deviceId=$deviceId, " +
                "credentials=$credentials, anonymousAuthId=$anonymousAuthId, display=$display)"
        }

        /**
         * Same fields and hash as RegistrationRequest.Display, but a separate type, so it must be
         * qualified as AccountVerificationRequest.Display when building this request.
         */
        open class Display(
            @SerializedName("height")
            val height: Int? = null,
            @SerializedName("width")
            val width: Int? = null,
            @SerializedName("density")
            val density: Double? = null
        ) : ApiModel {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Display

                if (height != other.height) return false
                if (width != other.width) return false
                if (density != other.density) return false

                return true
            }

            override fun hashCode(): Int {
                var result = height?.hashCode() ?: 0
                result = 31 * result + (width?.hashCode() ?: 0)
                result = 31 * result + (density?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Display(height=$height, width=$width, density=$density)"
            }
        }
    }

    /**
     * Reply of sessionPost and sessionSocialNetworkPost. accountId and accessToken are the
     * required keys, while refreshToken, memberName and tripTakerId may be null.
     */
    open class AccountSession(
        @SerializedName("account_id")

        val accountId: String,
        @SerializedName("access_token")

        val accessToken: String,
        @SerializedName("refresh_token")
        val refreshToken: String? = null,
        @SerializedName("member_name")
        val memberName: String? = null,
        @SerializedName("trip_taker_id")
        val tripTakerId: String? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AccountSession

            if (accountId != other.accountId) return false
            if (accessToken != other.accessToken) return false
            if (refreshToken != other.refreshToken) return false
            if (memberName != other.memberName) return false
            if (tripTakerId != other.tripTakerId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = accountId.hashCode()
            result = 31 * result + accessToken.hashCode()
            result = 31 * result + (refreshToken?.hashCode() ?: 0)
            result = 31 * result + (memberName?.hashCode() ?: 0)
            result = 31 * result + (tripTakerId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AccountSession(accountId=$accountId, accessToken=$accessToken, refreshToken=$refreshToken, " +
                "memberName=$memberName, tripTakerId=$tripTakerId)"
        }
    }

    /**
     * Body of sessionSocialNetworkPost. Only token is required, and the social network itself goes
     * in the path.
     */
    open class SocialVerificationRequest(
        @SerializedName("token")

        val token: String,
        @SerializedName("device_id")
        val deviceId: String? = null,
        @SerializedName("anonymous_auth_id")
        val anonymousAuthId: String? = null,
        @SerializedName("display")
        val display: Display? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SocialVerificationRequest

            if (token != other.token) return false
            if (deviceId != other.deviceId) return false
            if (anonymousAuthId != other.anonymousAuthId) return false
            if (display != other.display) return false

            return true
        }

        override fun hashCode(): Int {
            var result = token.hashCode()
            result = 31 * result + (deviceId?.hashCode() ?: 0)
            result = 31 * result + (anonymousAuthId?.hashCode() ?: 0)
            result = 31 * result + (display?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SocialVerificationRequest(token=$token, deviceId=$deviceId, anonymousAuthId=$anonymousAuthId, " +
                "display=$display)"
        }

        /**
         * Third copy of the height, width and density block, used only by
         * SocialVerificationRequest.display.
         */
        open class Display(
            @SerializedName("height")
            val height: Int? = null,
            @SerializedName("width")
            val width: Int? = null,
            @SerializedName("density")
            val density: Double? = null
        ) : ApiModel {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Display

                if (height != other.height) return false
                if (width != other.width) return false
                if (density != other.density) return false

                return true
            }

            override fun hashCode(): Int {
                var result = height?.hashCode() ?: 0
                result = 31 * result + (width?.hashCode() ?: 0)
                result = 31 * result + (density?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Display(height=$height, width=$width, density=$density)"
            }
        }
    }

    /**
     * Body of sessionSocialNetworkPatch. operation is written as "update" or "delete" and is
     * omitted when null. Because operation has a default and token does not, a positional call
     * must pass operation first, or else token must be named.
     */
    open class SocialModificationRequest(
        @SerializedName("operation")
        val operation: SocialModificationRequestOperation? = null,
        @SerializedName("token")

        val token: String
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SocialModificationRequest

            if (operation != other.operation) return false
            if (token != other.token) return false

            return true
        }

        override fun hashCode(): Int {
            var result = operation?.hashCode() ?: 0
            result = 31 * result + token.hashCode()
            return result
        }

        override fun toString(): String {
            return "SocialModificationRequest(operation=$operation, token=$token)"
        }
    }

    /**
     * Body of shortLivedTokenPost. All four fields are optional, so DirectCredentials() is
     * constructible. Compared with AccountVerificationRequest, it adds authContextId and has no
     * device id or display.
     */
    open class DirectCredentials(
        @SerializedName("identifier")
        val identifier: String? = null,
        @SerializedName("namespace")
        val namespace: IdentifierNamespace? = null,
        @SerializedName("auth_context_id")
        val authContextId: String? = null,
        @SerializedName("credentials")
        val credentials: List<CredentialInput>? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DirectCredentials

            if (identifier != other.identifier) return false
            if (namespace != other.namespace) return false
            if (authContextId != other.authContextId) return false
            if (credentials != other.credentials) return false

            return true
        }

        override fun hashCode(): Int {
            var result = identifier?.hashCode() ?: 0
            result = 31 * result + (namespace?.hashCode() ?: 0)
            result = 31 * result + (authContextId?.hashCode() ?: 0)
            result = 31 * result + (credentials?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DirectCredentials(identifier=$identifier, namespace=$namespace, authContextId=$authContextId, " +
                "credentials=$credentials)"
        }
    }

    /**
     * Seven nullable flags, read by subscriptionsGet and posted by subscriptionsPost. Each flag
     * can be true, false or null.
     */
    open class Subscriptions(
        @SerializedName("price")
        val price: Boolean? = null,
        @SerializedName("promo")
        val promo: Boolean? = null,
        @SerializedName("member")
        val member: Boolean? = null,
        @SerializedName("newsletter")
        val newsletter: Boolean? = null,
        @SerializedName("releases")
        val releases: Boolean? = null,
        @SerializedName("membership")
        val membership: Boolean? = null,
        @SerializedName("partner")
        val partner: Boolean? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Subscriptions

            if (price != other.price) return false
            if (promo != other.promo) return false
            if (member != other.member) return false
            if (newsletter != other.newsletter) return false
            if (releases != other.releases) return false
            if (membership != other.membership) return false
            if (partner != other.partner) return false

            return true
        }

        override fun hashCode(): Int {
            // Folds the seven flags in order, with null adding 0. All null gives 0, and only
            // partner = true gives 31 × 0 + 1231 = 1231, since partner is the last field.
            var result = price?.hashCode() ?: 0
            result = 31 * result + (promo?.hashCode() ?: 0)
            result = 31 * result + (member?.hashCode() ?: 0)
            result = 31 * result + (newsletter?.hashCode() ?: 0)
            result = 31 * result + (releases?.hashCode() ?: 0)
            result = 31 * result + (membership?.hashCode() ?: 0)
            result = 31 * result + (partner?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Subscriptions(price=$price, promo=$promo, member=$member, newsletter=$newsletter, " +
                "releases=$releases, membership=$membership, partner=$partner)"
        }
    }

    /**
     * Reply of suggestUsernameGet, with one required username.
     */
    open class UsernameSuggestion(
        @SerializedName("username")

        val username: String
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as UsernameSuggestion

            if (username != other.username) return false

            return true
        }

        override fun hashCode(): Int {
            return username.hashCode()
        }

        override fun toString(): String {
            return "UsernameSuggestion(username=$username)"
        }
    }

    /**
     * Body of tokenPost. Every field is nullable, and grantType is written as "auth_code" or
     * "refresh_token", or omitted when null.
     */
    open class TokenRequest(
        @SerializedName("grant_type")
        val grantType: TokenRequestGrantType? = null,
        @SerializedName("code")
        val code: String? = null,
        @SerializedName("client_id")
        val clientId: String? = null,
        @SerializedName("secret")
        val secret: String? = null,
        @SerializedName("redirect_uri")
        val redirectUri: String? = null,
        @SerializedName("refresh_token")
        val refreshToken: String? = null,
        @SerializedName("device_id")
        val deviceId: String? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as TokenRequest

            if (grantType != other.grantType) return false
            if (code != other.code) return false
            if (clientId != other.clientId) return false
            if (secret != other.secret) return false
            if (redirectUri != other.redirectUri) return false
            if (refreshToken != other.refreshToken) return false
            if (deviceId != other.deviceId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = grantType?.hashCode() ?: 0
            result = 31 * result + (code?.hashCode() ?: 0)
            result = 31 * result + (clientId?.hashCode() ?: 0)
            result = 31 * result + (secret?.hashCode() ?: 0)
            result = 31 * result + (redirectUri?.hashCode() ?: 0)
            result = 31 * result + (refreshToken?.hashCode() ?: 0)
            result = 31 * result + (deviceId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TokenRequest(grantType=$grantType, code=$code, clientId=$clientId, secret=$secret, " +
                "redirectUri=$redirectUri, refreshToken=$refreshToken, deviceId=$deviceId)"
        }
    }

    /**
     * Reply of tokenPost. accessToken is the one non-null field, while refreshToken, guid and
     * expiresIn may be absent.
     */
    open class TokenResponse(
        @SerializedName("access_token")

        val accessToken: String,
        @SerializedName("refresh_token")
        val refreshToken: String? = null,
        @SerializedName("guid")
        val guid: String? = null,
        @SerializedName("expires_in")
        val expiresIn: Int? = null
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as TokenResponse

            if (accessToken != other.accessToken) return false
            if (refreshToken != other.refreshToken) return false
            if (guid != other.guid) return false
            if (expiresIn != other.expiresIn) return false

            return true
        }

        override fun hashCode(): Int {
            var result = accessToken.hashCode()
            result = 31 * result + (refreshToken?.hashCode() ?: 0)
            result = 31 * result + (guid?.hashCode() ?: 0)
            result = 31 * result + (expiresIn?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TokenResponse(accessToken=$accessToken, refreshToken=$refreshToken, guid=$guid, " +
                "expiresIn=$expiresIn)"
        }
    }

    /**
     * Reply of registerPost. intMemberId is a non-null Int, which is a JVM primitive, so a reply
     * missing that key reads as 0 under Gson's default allocation without a constructor.
     */
    open class RegistrationResponse(
        @SerializedName("account_id")
        val accountId: String? = null,
        @SerializedName("access_token")
        val accessToken: String? = null,
        @SerializedName("refresh_token")
        val refreshToken: String? = null,
        @SerializedName("int_member_id")

        val intMemberId: Int,
        @SerializedName("string_member_id")

        val stringMemberId: String,
        @SerializedName("email")

        val email: String
    ) : ApiModel {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RegistrationResponse

            if (accountId != other.accountId) return false
            if (accessToken != other.accessToken) return false
            if (refreshToken != other.refreshToken) return false
            if (intMemberId != other.intMemberId) return false
            if (stringMemberId != other.stringMemberId) return false
            if (email != other.email) return false

            return true
        }

        override fun hashCode(): Int {
            var result = accountId?.hashCode() ?: 0
            result = 31 * result + (accessToken?.hashCode() ?: 0)
            result = 31 * result + (refreshToken?.hashCode() ?: 0)
            // An Int hashes to its own value, so it is added directly. With the three nullable
            // tokens null the result is still 0 at this point, and an intMemberId of 42 makes it
            // 42.
            result = 31 * result + intMemberId
            result = 31 * result + stringMemberId.hashCode()
            result = 31 * result + email.hashCode()
            return result
        }

        override fun toString(): String {
            return "RegistrationResponse(accountId=$accountId, accessToken=$accessToken, refreshToken=$refreshToken, " +
                "intMemberId=$intMemberId, stringMemberId=$stringMemberId, email=$email)"
        }
    }

    enum class IdentifierNamespace {
        @SerializedName("email")
        EMAIL,

        @SerializedName("phone")
        PHONE,

        @SerializedName("username")
        USERNAME,

        @SerializedName("membername")
        MEMBERNAME;
    }

    /**
     * Kinds of CredentialInput, sent as "password", "pin" or "otp".
     */
    enum class CredentialInputType {
        @SerializedName("password")
        PASSWORD,

        @SerializedName("pin")
        PIN,

        @SerializedName("otp")
        OTP;
    }

    /**
     * Platform value of DeviceInfo.deviceType, sent as "ios" or "android".
     */
    enum class DeviceInfoDeviceType {
        @SerializedName("ios")
        IOS,

        @SerializedName("android")
        ANDROID;
    }

    /**
     * Service tag for ExternalDeviceIdentifier. Each wire string must match exactly; two constants
     * share a prefix, yet they are different values.
     */
    enum class ExternalDeviceIdentifierService {
        @SerializedName("urban_airship")
        URBAN_AIRSHIP,

        @SerializedName("appsflyer")
        APPSFLYER,

        @SerializedName("appsflyer_id")
        APPSFLYER_ID,

        @SerializedName("pilgrim_install")
        PILGRIM_INSTALL;
    }

    enum class LoginLinkRequestFlowType {
        @SerializedName("login")
        LOGIN,

        @SerializedName("pay_enroll")
        PAY_ENROLL,

        @SerializedName("forgot_password")
        FORGOT_PASSWORD,

        @SerializedName("social_match")
        SOCIAL_MATCH;
    }

    /**
     * Values of LoginLinkClaim.source. ANDROID here and DeviceInfoDeviceType.ANDROID share the
     * wire string "android", but they belong to different Kotlin types and cannot be used in place
     * of each other.
     */
    enum class LoginLinkClaimSource {
        @SerializedName("web")
        WEB,

        @SerializedName("mobile_web")
        MOBILE_WEB,

        @SerializedName("alexa")
        ALEXA,

        @SerializedName("iphone")
        IPHONE,

        @SerializedName("ipad")
        IPAD,

        @SerializedName("android")
        ANDROID;
    }

    /**
     * Operation for SocialModificationRequest, sent as "update" or "delete".
     */
    enum class SocialModificationRequestOperation {
        @SerializedName("update")
        UPDATE,

        @SerializedName("delete")
        DELETE;
    }

    /**
     * Grant type for TokenRequest. REFRESH_TOKEN's wire string equals the refresh_token key used
     * by TokenRequest.refreshToken, but one is a value and the other a field name.
     */
    enum class TokenRequestGrantType {
        @SerializedName("auth_code")
        AUTH_CODE,

        @SerializedName("refresh_token")
        REFRESH_TOKEN;
    }
}
