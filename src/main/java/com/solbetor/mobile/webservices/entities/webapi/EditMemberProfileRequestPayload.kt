/*
 * Gson request wrapping a member profile edit and password, on top of BaseRequestPayload.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload
import com.google.gson.annotations.SerializedName

data class EditMemberProfileRequestPayload(
    @SerializedName("MemberProfile") internal var membersProfileEdit: EditMemberProfile = EditMemberProfile(),
    @SerializedName("Password") internal var password: String?
) : BaseRequestPayload()
