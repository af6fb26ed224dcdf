package com.solbetor.mobile.common.di

import android.content.Context
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

/** The member's session as stored in the "session" preferences; clearing it signs the member out. */
class PreferencesAuthenticationDelegate @Inject constructor(private val context: Context) : AuthenticationDelegate {
    override fun clearSession(): Completable = Completable.fromAction {
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().commit()
    }
}
