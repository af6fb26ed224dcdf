package com.solbetor.mobile.authentication

/** What a sign-in screen asks of the Smart Lock manager: the app's own account, a link by email, or a social network. */
interface SmartLockDelegate {
    /** Reads a saved credential and signs in with it. */
    fun retrieveCredentials()

    fun requestLoginLink(memberId: String)

    fun signIn(memberId: String, password: String)

    fun signInWithFacebook()

    fun signInWithGoogle()

    /** A member signed in without a password (a claimed login link): its credential is kept and the host told. */
    fun saveCredentials(memberId: String)
}
