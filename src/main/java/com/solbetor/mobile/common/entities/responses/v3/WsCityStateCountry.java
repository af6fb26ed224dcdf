package com.solbetor.mobile.common.entities.responses.v3;

import com.google.gson.annotations.SerializedName;

/** One place the city search answers: a city with its state and country. */
public class WsCityStateCountry {
    @SerializedName("City")
    private String city;
    @SerializedName("State")
    private String state;
    @SerializedName("Country")
    private String country;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }
}
