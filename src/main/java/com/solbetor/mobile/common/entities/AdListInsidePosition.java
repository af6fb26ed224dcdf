/*
 * Holds two ints, Position and Postfix, that Gson reads from JSON; each stays 0 when its key is
 * absent.
 */
package com.solbetor.mobile.common.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdListInsidePosition implements Serializable {
    @SerializedName("Position")
    private int position;

    @SerializedName("Postfix")
    private int postfix;

    public AdListInsidePosition() { }

    public int getPosition() { return position; }

    public int getPostfix() { return postfix; }
}
