package com.solbetor.mobile.webservices.rx.identity;

import com.solbetor.mobile.common.entities.LoginLinkClaim;
import com.solbetor.mobile.common.entities.LoginLinkRequest;
import com.solbetor.mobile.common.entities.LoginLinkResult;
import com.solbetor.mobile.common.entities.UserAccountTypeInfo;
import com.solbetor.mobile.webservices.GBIORxWebServices;
import com.solbetor.mobile.webservices.RetrofitServiceFactory;
import com.solbetor.mobile.webservices.RetrofitServiceFactory.ServiceFactory;
import com.solbetor.mobile.webservices.entities.identity.ChangeUsernameInfo;
import com.solbetor.mobile.webservices.entities.identity.DeviceInfo;
import com.solbetor.mobile.webservices.entities.identity.ServerDeviceConfig;
import com.solbetor.mobile.webservices.entities.identity.UserNameSuggestion;

import io.solbetor.webservices.model.Account;
import io.solbetor.webservices.model.AccountCreationRequest;
import io.solbetor.webservices.model.AccountSession;
import io.solbetor.webservices.model.AccountVerificationRequest;
import io.solbetor.webservices.model.DirectCredentials;
import io.solbetor.webservices.model.EvidenceClaim;
import io.solbetor.webservices.model.ForgotPasswordInfo;
import io.solbetor.webservices.model.PassportRequest;
import io.solbetor.webservices.model.SendEvidenceRequest;
import io.solbetor.webservices.model.ShortLivedToken;
import io.solbetor.webservices.model.TokenRequest;
import io.solbetor.webservices.model.TokenResponse;

import io.reactivex.Single;

import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Metadata(mv = {1, 1, 15}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00042\u00020\u0001:\u0002\u0003\u0004B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"}, d2 = {"Lcom/solbetor/mobile/webservices/rx/identity/IdentityWebServices;", "Lcom/solbetor/mobile/webservices/GBIORxWebServices;", "()V", "API", "Companion", "webservices_release"})
public final class IdentityWebServices extends GBIORxWebServices {
    // bit mask 6: the two null arguments take their default values
    private static final API api = ((API) ServiceFactory.createService$default(RetrofitServiceFactory.serviceType, environment.getBaseUrl() + "/identity/v1/", null, null, API.class, 6, null));
    public static final Companion Companion = new Companion(null);

    @Metadata(mv = {1, 1, 15}, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u001c\u0010\u0005\u001a\u00020\u00068\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0007\u0010\u0002\u001a\u0004\b\b\u0010\t\u00a8\u0006\n"}, d2 = {"Lcom/solbetor/mobile/webservices/rx/identity/IdentityWebServices$Companion;", "", "()V", "URL_BASE", "", "api", "Lcom/solbetor/mobile/webservices/rx/identity/IdentityWebServices$API;", "api$annotations", "getApi", "()Lcom/solbetor/mobile/webservices/rx/identity/IdentityWebServices$API;", "webservices_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final API getApi() {
            return IdentityWebServices.getApi();
        }
    }

    @Metadata(mv = {1, 1, 15}, d1 = {"\0\u00a6\u0001\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J.\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00062\b\b\u0001\u0010\b\u001a\u00020\tH'J4\u0010\n\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\u000b0\u00032\b\b\u0001\u0010\r\u001a\u00020\u000e2\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u0006H'J8\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00100\u00032\b\b\u0001\u0010\u0011\u001a\u00020\u00072\b\b\u0001\u0010\u0012\u001a\u00020\u00132\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u0006H'J8\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00062\b\b\u0001\u0010\u0015\u001a\u00020\u00072\b\b\u0001\u0010\u0016\u001a\u00020\u0017H'J.\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00190\u00032\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00062\b\b\u0001\u0010\u001a\u001a\u00020\u001bH'J4\u0010\u001c\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\u000b0\u00032\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00062\b\b\u0001\u0010\u001d\u001a\u00020\u001eH'J4\u0010\u001f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\u000b0\u00032\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00062\b\b\u0001\u0010 \u001a\u00020!H'J.\u0010\"\u001a\b\u0012\u0004\u0012\u00020#0\u00032\b\b\u0001\u0010$\u001a\u00020\u00072\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u0006H'J.\u0010%\u001a\b\u0012\u0004\u0012\u00020&0\u00032\b\b\u0001\u0010'\u001a\u00020(2\u0014\b\u0001\u0010)\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u0006H'J4\u0010*\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\u000b0\u00032\b\b\u0001\u0010+\u001a\u00020,2\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u0006H'J.\u0010-\u001a\b\u0012\u0004\u0012\u00020.0\u00032\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00062\b\b\u0001\u0010\u0016\u001a\u00020/H'J.\u00100\u001a\b\u0012\u0004\u0012\u00020\u00190\u00032\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00062\b\b\u0001\u0010\u0016\u001a\u000201H'J.\u00102\u001a\b\u0012\u0004\u0012\u0002030\u00032\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00062\b\b\u0001\u00104\u001a\u00020\u0007H'J.\u00105\u001a\b\u0012\u0004\u0012\u0002060\u00032\u0014\b\u0001\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00062\b\b\u0001\u0010+\u001a\u000207H'J.\u00108\u001a\b\u0012\u0004\u0012\u00020&0\u00032\b\b\u0001\u0010'\u001a\u00020(2\u0014\b\u0001\u0010)\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u0006H'\u00a8\u00069"}, d2 = {"Lcom/solbetor/mobile/webservices/rx/identity/IdentityWebServices$API;", "", "accountsPost", "Lio/reactivex/Single;", "Lio/solbetor/webservices/model/Account;", "headerMap", "", "", "account", "Lio/solbetor/webservices/model/AccountCreationRequest;", "changeUserName", "Lretrofit2/Response;", "Ljava/lang/Void;", "changeUserNameInfo", "Lcom/solbetor/mobile/webservices/entities/identity/ChangeUsernameInfo;", "claimLoginLink", "Lcom/solbetor/mobile/common/entities/LoginLinkResult;", "code", "claim", "Lcom/solbetor/mobile/common/entities/LoginLinkClaim;", "credentialsPassportExternalSystemPost", "externalSystem", "credentials", "Lio/solbetor/webservices/model/PassportRequest;", "evidenceClaimPost", "Lio/solbetor/webservices/model/ShortLivedToken;", "evidence", "Lio/solbetor/webservices/model/EvidenceClaim;", "evidenceSendPost", "requestor", "Lio/solbetor/webservices/model/SendEvidenceRequest;", "forgotPasswordPost", "info", "Lio/solbetor/webservices/model/ForgotPasswordInfo;", "getUserAccountType", "Lcom/solbetor/mobile/common/entities/UserAccountTypeInfo;", "userString", "registerDevicePost", "Lcom/solbetor/mobile/webservices/entities/identity/ServerDeviceConfig;", "var1", "Lcom/solbetor/mobile/webservices/entities/identity/DeviceInfo;", "var2", "sendLoginLink", "request", "Lcom/solbetor/mobile/common/entities/LoginLinkRequest;", "sessionPost", "Lio/solbetor/webservices/model/AccountSession;", "Lio/solbetor/webservices/model/AccountVerificationRequest;", "shortLivedTokenPost", "Lio/solbetor/webservices/model/DirectCredentials;", "suggestUserName", "Lcom/solbetor/mobile/webservices/entities/identity/UserNameSuggestion;", "userName", "tokenPost", "Lio/solbetor/webservices/model/TokenResponse;", "Lio/solbetor/webservices/model/TokenRequest;", "unregisterDevicePost", "webservices_release"})
    public interface API {
        @Headers({"Content-Type:application/json"})
        @POST("accounts")
        Single<Account> accountsPost(@HeaderMap Map<String, String> headerMap, @Body AccountCreationRequest account);

        @Headers({"Content-Type:application/json"})
        @POST("change-username")
        Single<Response<Void>> changeUserName(@Body ChangeUsernameInfo changeUserNameInfo, @HeaderMap Map<String, String> headerMap);

        @Headers({"Content-Type:application/json"})
        @POST("login-link/{code}")
        Single<LoginLinkResult> claimLoginLink(@Path("code") String code, @Body LoginLinkClaim claim, @HeaderMap Map<String, String> headerMap);

        @Headers({"Content-Type:application/json"})
        @POST("credentials/passport/{external_system}")
        Single<Account> credentialsPassportExternalSystemPost(@HeaderMap Map<String, String> headerMap, @Path("external_system") String externalSystem, @Body PassportRequest credentials);

        @Headers({"Content-Type:application/json"})
        @POST("evidence/claim")
        Single<ShortLivedToken> evidenceClaimPost(@HeaderMap Map<String, String> headerMap, @Body EvidenceClaim evidence);

        @Headers({"Content-Type:application/json"})
        @POST("evidence/send")
        Single<Response<Void>> evidenceSendPost(@HeaderMap Map<String, String> headerMap, @Body SendEvidenceRequest requestor);

        @Headers({"Content-Type:application/json"})
        @POST("forgot-password")
        Single<Response<Void>> forgotPasswordPost(@HeaderMap Map<String, String> headerMap, @Body ForgotPasswordInfo info);

        @GET("login-info/{user}")
        @Headers({"Content-Type:application/json"})
        Single<UserAccountTypeInfo> getUserAccountType(@Path("user") String userString, @HeaderMap Map<String, String> headerMap);

        @Headers({"Content-Type:application/json"})
        @POST("register-device")
        Single<ServerDeviceConfig> registerDevicePost(@Body DeviceInfo deviceInfo, @HeaderMap Map<String, String> headerMap);

        @Headers({"Content-Type:application/json"})
        @POST("login-link")
        Single<Response<Void>> sendLoginLink(@Body LoginLinkRequest request, @HeaderMap Map<String, String> headerMap);

        @Headers({"Content-Type:application/json"})
        @POST("session")
        Single<AccountSession> sessionPost(@HeaderMap Map<String, String> headerMap, @Body AccountVerificationRequest credentials);

        @Headers({"Content-Type:application/json"})
        @POST("short-lived-token")
        Single<ShortLivedToken> shortLivedTokenPost(@HeaderMap Map<String, String> headerMap, @Body DirectCredentials credentials);

        @GET("suggest-username")
        @Headers({"Content-Type:application/json"})
        Single<UserNameSuggestion> suggestUserName(@HeaderMap Map<String, String> headerMap, @Query("username") String userName);

        @Headers({"Content-Type:application/json"})
        @POST("token")
        Single<TokenResponse> tokenPost(@HeaderMap Map<String, String> headerMap, @Body TokenRequest request);

        @Headers({"Content-Type:application/json"})
        @POST("unregister-device")
        Single<ServerDeviceConfig> unregisterDevicePost(@Body DeviceInfo deviceInfo, @HeaderMap Map<String, String> headerMap);
    }

    public static final API getApi() {
        return api;
    }
}
