/*
 * Wraps the per-favourite update results from the "UpdatedFavoritesCollection" key. toString joins
 * each result's own string form, putting a newline after each one.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public abstract class WsUpdatedFavouritesCollection {

    @SerializedName("UpdatedFavoritesCollection")
    private ArrayList<WsUpdatedFavourite> updatedFavourites;

    public ArrayList<WsUpdatedFavourite> getUpdatedFavourites() {
        return updatedFavourites;
    }

    @Override
    public String toString() {
        // Starts from "" so that an empty list yields an empty string. A list of two results
        // yields "a\nb\n".
        String rep = "";
        for(WsUpdatedFavourite updatedFav : getUpdatedFavourites())
            rep+=updatedFav + "\n";
        return rep;
    }
}
