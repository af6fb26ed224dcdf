/*
 * Gson fills the member and the two token strings from the JSON keys named below. There are no
 * setters, so values come only from deserialization, and an absent key leaves its getter returning
 * null.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import com.google.gson.annotations.SerializedName;

public class ResponsePayload {

    @SerializedName("Member")
    private WsMember member;

    @SerializedName("AccessToken")
    private String accessToken;

    @SerializedName("RefreshToken")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public WsMember getMember() {
        return member;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
