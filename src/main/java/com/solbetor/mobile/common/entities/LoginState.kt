/*
 * Models the login flows as a closed set of Parcelable states, so a state can travel in a bundle;
 * EnrollmentRegistration is the only one that carries data, an email address.
 */
package com.solbetor.mobile.common.entities

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class LoginState : Parcelable {

    @Parcelize
    object DrivesOptInOnboarding: LoginState()

    @Parcelize
    object DrivesOptIn: LoginState()

    @Parcelize
    object Default: LoginState()

    @Parcelize
    object RedeemOffer: LoginState()

    @Parcelize
    data class EnrollmentRegistration(
            val emailAddress: String
    ): LoginState()
}
