package com.solbetor.mobile.authentication.social.google

import android.net.Uri
import androidx.lifecycle.ViewModel

/** The Google account of the sign-in under way, kept across the screen's recreation. */
class GoogleSignInViewModel : ViewModel() {
    private var signInInProgress = false
    private var awaitingResult = false
    var idToken: String? = null; private set
    var email: String? = null; private set
    var displayName: String? = null; private set
    var photoUrl: Uri? = null; private set
    var accountId: String? = null; private set

    fun setSignInInProgress(inProgress: Boolean) {
        signInInProgress = inProgress
        awaitingResult = inProgress
    }

    fun setAwaitingResult(awaiting: Boolean) { awaitingResult = awaiting }

    /** The keyboard comes back only once no Google sign-in is under way. */
    fun shouldShowKeyboard() = !signInInProgress && !awaitingResult

    fun setIdToken(idToken: String?) { this.idToken = idToken }
    fun setEmail(email: String?) { this.email = email }
    fun setDisplayName(displayName: String?) { this.displayName = displayName }
    fun setPhotoUrl(photoUrl: Uri?) { this.photoUrl = photoUrl }
    fun setAccountId(accountId: String?) { this.accountId = accountId }
}
