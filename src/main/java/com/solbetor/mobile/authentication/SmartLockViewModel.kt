/*
 * Holds the screen's cached Smart Lock and login sources in a ViewModel, which outlives
 * configuration changes, so a recreated screen can subscribe to the same source again without
 * sending the request twice.
 */
package com.solbetor.mobile.authentication

import androidx.lifecycle.ViewModel
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/** The Smart Lock and login requests still pending, kept across the screen's recreation. */
class SmartLockViewModel : ViewModel() {
    var credential: Credential? = null
    var password: String? = null
    var loginRequest: Completable? = null
    var hintRequest: Completable? = null
    var saveRequest: Completable? = null
    var deleteRequest: Completable? = null
    var credentialRequest: Observable<Task<CredentialRequestResponse>>? = null
    /**
     * Plain flag, false until set; nothing here resets it.
     */
    var resolutionStarted = false
}
