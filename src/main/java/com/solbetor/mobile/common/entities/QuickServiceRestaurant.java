/*
 * A Venue specialization for quick-service restaurants, built from web-service venue data plus the
 * user's location. fromWsQSRList converts a response list into instances, and
 * getQuickServiceRestaurant gives back the typed venue data.
 */
package com.solbetor.mobile.common.entities;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.solbetor.mobile.common.entities.responses.v2.WsVenue;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator")
public class QuickServiceRestaurant extends Venue {
    public QuickServiceRestaurant(WsVenue wsVenue, GPSLocation userLocation) {
        super(wsVenue, userLocation);
    }

    /**
     * Returns a new list in input order. An input that CollectionUtils reports as empty yields an
     * empty list rather than null.
     */
    public static ArrayList<QuickServiceRestaurant> fromWsQSRList(List<WsQuickServiceRestaurant> qsrs, GPSLocation userLocation) {
        ArrayList<QuickServiceRestaurant> result = new ArrayList<>();

        if (CollectionUtils.isEmpty(qsrs)) {
            return result;
        }

        for (WsQuickServiceRestaurant qsr : qsrs) {
            result.add(new QuickServiceRestaurant(qsr, userLocation));
        }

        return result;
    }

    public WsQuickServiceRestaurant getQuickServiceRestaurant() {
        // The cast throws ClassCastException if the stored venue is not a
        // WsQuickServiceRestaurant, for instance when the object was built from a plain WsVenue.
        return (WsQuickServiceRestaurant) getVenue();
    }

    /*
        --Parcels Start Here--
     */

    protected QuickServiceRestaurant(Parcel in) {
        super(in);
    }

}
