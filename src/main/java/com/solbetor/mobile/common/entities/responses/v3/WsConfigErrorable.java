/*
 * Extends the config with the string from the JSON "error" key.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import com.google.gson.annotations.SerializedName;

public class WsConfigErrorable extends WsConfig {
    @SerializedName("error")
    public String error;
}
