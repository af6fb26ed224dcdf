package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.observable.BaseObservable

/**
 * Token refresh Manager for Auth Token refresh when expired
 */
interface TokenRefreshManager : BaseObservable<TokenRefreshListener> {

    /**
     * <p>
     * Method to refresh the Auth Token when it gets expired
     * </p>
     *
     * @param refreshTrigger - enum value to indicate who is the actual trigger for refreshing the token
     * @param expProp - name of the expiration prop in auth token
     * @param expInSecFromEpoch - value of the expiration in sec from Epoch
     */
    fun refreshToken(
        refreshTrigger: TokenRefreshTrigger = TokenRefreshTrigger.WEB,
        expProp: String? = null,
        expInSecFromEpoch: Int? = null
    )

    /**
     * onTokenRefreshStart is invoked when a token refresh is started and can be used to take action such as notifying the
     * user that token refresh is started.
     *
     */
    fun onTokenRefreshStart()

    /**
     * onTokenRefreshComplete is invoked when a token refresh is completed and can be used to take action such as clearing spinners
     *
     * @param session - the [Session] for which the auth token is refreshed
     */
    fun onTokenRefreshComplete(session: Session)

    /**
     * onTokenRefreshFailed is invoked when a token refresh is failed and can be used to take action
     *
     * @param exception - the token refresh failure exception
     */
    fun onTokenRefreshFailed(exception: Exception)

    /**
     * Method to return whether auth token is updating or not
     *
     * @return - true if token is being updated (refresh is in-process), false otherwise
     */
    /**
     * Method to set if the auth token is updating; can be typically called when a token refresh
     * is started and will be reset using a complete or failed callback
     *
     * @param isUpdating - true if auth token is being updated, false otherwise
     */
    var isUpdating: Boolean

    /**
     * enum to specify the actual trigger for refreshing the auth token.
     *
     * @property event - the event (key) name that will be logged / sent as a query to identify the logs or a query
     * @property message - the details on the trigger that'd be logged/sent as a message as part of the analytics logging
     */
    enum class TokenRefreshTrigger(val event: String, val message: String) {
        /**
         * The token refresh is triggered by a driving engine exception
         */
        DRIVING_ENGINE(
            "token_refresh.trigger.de",
            "Token Refresh Triggered By a Driving Engine Exception"
        ),

        /**
         * The token refresh is triggered by a web exception
         */
        WEB("token_refresh.trigger.web", "Token Refresh Triggered By a Web Exception"),

        /**
         * The token refresh is triggered by a manual call by user
         */
        MANUAL("token_refresh.trigger.manual", "Token Refresh Triggered by a manual call by user"),
        ;
    }
}
