package com.solbetor.mobile.common.webservices.apis

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The pay services: referrals, instruments and the member's payment account. */
interface PaymentApi {
    @POST("referrals/claim")
    fun claimReferral(@Header("Authorization") authorization: String?, @Body claim: ReferralClaim): Call<NewReferral>

    /** A referral code the member was given; claimFreeFill asks for the free fill-up it brings. */
    data class ReferralClaim(val referralCode: String, val claimFreeFill: Boolean = false)

    /** The referral a claimed code made: the code and who referred the member. */
    data class NewReferral(val code: String, val referrerName: String)
}
