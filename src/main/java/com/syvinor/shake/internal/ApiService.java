/*
 * Declares the Retrofit HTTP endpoints the SDK calls: user registration, update and removal, app
 * registration, ticket sync, reply and read, file and crash file uploads, and shake and crash
 * report submission. The seven methods taking a Continuation are Kotlin suspend functions seen
 * from Java. The four methods returning Call run only when the caller executes or enqueues them.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.api.models.ApiChatMessage;
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse;
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest;
import com.syvinor.shake.internal.data.api.models.ReadTicketResponse;
import com.syvinor.shake.internal.data.api.models.RegisterUserRequest;
import com.syvinor.shake.internal.data.api.models.RegisterUserResponse;
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest;
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest;
import com.syvinor.shake.internal.data.api.models.UpdateUserResponse;
import com.syvinor.shake.internal.domain.models.AppRegister;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Paths begin with a slash, so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL carries. This method resumes with the parsed body, so a non-2xx
     * status surfaces as an exception from the suspend call.
     */
    @POST("/api/1.0/user_model/app_user")
    Object registerUser(@Body RegisterUserRequest body, @NotNull Continuation<? super RegisterUserResponse> continuation);

    /**
     * Resuming with Response<ResponseBody> keeps non-2xx replies as values, so the caller can read
     * the status code. The body is left raw.
     */
    @POST("/api/1.0/issue_tracking/apps")
    Object registerApp(@Body AppRegister body, @NotNull Continuation<? super Response<ResponseBody>> continuation);

    /**
     * The device token goes in the device_token query parameter, and no body is sent.
     */
    @DELETE("/api/1.0/user_model/app_user")
    Object deleteUser(@Query("device_token") @NotNull String deviceToken, @NotNull Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Retrofit URL-encodes id into the path. As with registerApp, the Response wrapper hands error
     * statuses back as values.
     */
    @POST("/api/1.0/user_model/app_user/{id}")
    Object updateUser(@Path("id") String id, @Body UpdateUserRequest body, @NotNull Continuation<? super Response<UpdateUserResponse>> continuation);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null lastSyncUnixTimestamp
     * sends the request with no last_sync at all.
     */
    @GET("/api/1.0/user_model/app_user/{userId}/tickets_sync")
    Object syncTickets(@Path("userId") @NotNull String userId, @Query("last_sync") Long lastSyncUnixTimestamp, @NotNull Continuation<? super FetchTicketsResponse> continuation);

    @POST("/api/1.0/user_model/app_user/{userId}/tickets/reply")
    Object replyTicket(@Path("userId") @NotNull String userId, @Body @NotNull ReplyTicketRequest body, @NotNull Continuation<? super ApiChatMessage> continuation);

    @POST("/api/1.0/user_model/app_user/{userId}/tickets/read")
    Object readTicket(@Path("userId") @NotNull String userId, @Body @NotNull ReadTicketRequest body, @NotNull Continuation<? super ReadTicketResponse> continuation);

    @Multipart
    @POST("/api/1.0/files")
    @NotNull
    Call<RemoteUrl> uploadFile(@Part MultipartBody.Part file);

    /**
     * appId fills the bundle_id path segment, and the reply body is left unparsed.
     */
    @POST("/api/1.0/issue_tracking/apps/{bundle_id}")
    @NotNull
    Call<ResponseBody> sendShakeReport(@Path("bundle_id") String appId, @Body ShakeReport report);

    /**
     * Same multipart shape as uploadFile, but on another endpoint and with an unparsed reply.
     */
    @Multipart
    @POST("/api/1.0/files/crash_report")
    @NotNull
    Call<ResponseBody> uploadCrashReport(@Part MultipartBody.Part file);

    /**
     * Takes the same ShakeReport body as sendShakeReport; only the path differs.
     */
    @POST("/api/1.0/crash_reporting/apps/{bundle_id}")
    @NotNull
    Call<ResponseBody> sendCrashReport(@Path("bundle_id") String appId, @Body ShakeReport report);
}
