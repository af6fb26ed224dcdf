package com.solbetor.mobile.common.di

import android.content.Context
import com.solbetor.mobile.common.R
import gbis.gbandroid.receivers.AuthenticationReceiver
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

/**
 * The member's session as stored in the "session" preferences; clearing it signs the member out. A sign-in or sign-out
 * is handed on to the app (AuthenticationReceiver's broadcasts) once stored.
 */
class PreferencesAuthenticationDelegate @Inject constructor(private val context: Context) : AuthenticationDelegate {
    override fun clearSession(): Completable = Completable.fromAction {
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().commit()
        // account: the data manager's signed-in member and session id go too
        context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .remove("signed_in").remove("member_id").remove("auth_id").remove("auth_access_token").remove("auth_refresh_token").commit()
        AuthenticationReceiver.broadcastUserLoggedOut(context)
    }

    override fun signIn(memberId: String, accessToken: String, refreshToken: String): Completable = Completable.fromAction {
        // the data manager's keys, where the token provider reads them (PreferencesDataManager.saveLogin)
        context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("member_id", memberId)
            .putString("auth_access_token", accessToken).putString("auth_refresh_token", refreshToken).commit()
        AuthenticationReceiver.broadcastUserLoggedIn(context, memberId)
    }

    override fun getErrorMessage(): String = context.getString(R.string.label_errorLogin)
}
