/*
 * Holds a social-network user's email, postal code and country, read from the JSON keys Email,
 * PostalCode and Country. Each field starts as an empty string, so a key missing from the JSON
 * leaves "" rather than null.
 */
package com.solbetor.mobile.common.entities;

import com.google.gson.annotations.SerializedName;

public class SocialMediaUser {

    @SerializedName("Email") private String email = "";
    @SerializedName("PostalCode") private String postalCode = "";
    @SerializedName("Country") private String country = "";

    public SocialMediaUser() {
    }

    public String getEmail() {
        return email;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
    	return country;
    }

    /**
     * Integer codes for social networks, with FACEBOOK as 1 and GOOGLE as 2.
     */
    public static class SocialNetworkId {
        public static final int
            FACEBOOK = 1,
            GOOGLE = 2;
    }

}
