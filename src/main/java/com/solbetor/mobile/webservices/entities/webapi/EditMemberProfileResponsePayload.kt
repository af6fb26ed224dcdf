/*
 * Gson response carrying the member profile returned under "MemberProfile".
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.solbetor.mobile.common.entities.MemberProfile
import com.google.gson.annotations.SerializedName

data class EditMemberProfileResponsePayload(@SerializedName("MemberProfile") val memberProfile: MemberProfile)
