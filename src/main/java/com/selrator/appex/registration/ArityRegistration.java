package com.selrator.appex.registration;

import kotlin.Unit;

import com.selrator.appex.core.api.common.Session;
import com.selrator.appex.core.api.registration.ArityInitializationFailure;
import com.selrator.appex.core.api.registration.SessionTokenRefreshException;
import com.selrator.appex.core.api.registration.TokenRefreshListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Device registration and session handling. Both register overloads report through
 * RegistrationListener. optOut takes only a success callback, while dataSaleOptOut also takes a
 * failure callback that receives the Exception.
 */
public interface ArityRegistration {

    /**
     * Register a device with the service
     *
     * @param listener - RegistrationListener
     */
    void register(@NotNull RegistrationListener listener);

    /**
     * Register a device with the service using provided ids
     *
     * @param orgId    - organization id used for registration
     * @param userId   - user id used for registration
     * @param deviceId - device id used for registration
     * @param listener - RegistrationListener
     */
    void register(@NotNull String orgId,
                  @NotNull String userId,
                  @NotNull String deviceId,
                  @NotNull RegistrationListener listener);

    /**
     * Clears cache for the registered device
     */
    void clearCache();

    /**
     * Unregister a device with the service
     *
     * @param onSuccess - success callback
     */
    void optOut(final @NotNull Function0<Unit> onSuccess);

    /**
     * Revoke the sharing of user data with the service
     *
     * @param onFailure - failure callback
     * @param onSuccess - success callback
     */
    void dataSaleOptOut(final @NotNull Function1<? super Exception, Unit> onFailure,
                        final @NotNull Function0<Unit> onSuccess);

    /**
     * Refresh current session's tokens
     */
    void refreshSession();

    /**
     * Register listener for session events
     *
     * @param listener - TokenRefreshListener
     */
    void registerSessionTokenListener(@NotNull TokenRefreshListener listener);

    /**
     * Unregister listener for session events
     *
     * @param listener - TokenRefreshListener
     */
    void unregisterSessionTokenListener(@NotNull TokenRefreshListener listener);

    /**
     * Callback for token refresh
     */
    interface SessionTokenListener {
        /**
         * Receives the Session whose tokens were just refreshed.
         */
        void onSessionTokenRefreshed(@NotNull Session session);

        /**
         * Failures carry a SessionTokenRefreshException rather than a plain Exception.
         */
        void onSessionRefreshFailed(@NotNull SessionTokenRefreshException exception);
    }

    /**
     * Callback for registration
     */
    interface RegistrationListener {
        void onSuccessfulRegistration(@NotNull Session session);

        void onFailedRegistration(@NotNull ArityInitializationFailure failure);
    }
}
