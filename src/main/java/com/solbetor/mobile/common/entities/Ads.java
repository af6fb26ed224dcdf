package com.solbetor.mobile.common.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The ad placement configurations of WsAdsConfig ("PlacementConfigs"); kept whole through Java
 * serialization when the config is parcelled. Each placement gives the ad unit (and banner
 * size) of a screen's ad origin (5 = station details), which the data manager's getAd reads.
 */
public class Ads implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("Placements")
    private List<Placement> placements;

    /** The placement of an ad origin, or null when the config gives none. */
    public Placement getPlacement(int origin) {
        if (placements != null) {
            for (Placement placement : placements) {
                if (placement.origin == origin) return placement;
            }
        }
        return null;
    }

    /** One placement: its ad origin, ad unit and banner size (the banner factory's size codes). */
    public static class Placement implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("Origin")
        private int origin;
        @SerializedName("AdUnitId")
        private String adUnitId;
        @SerializedName("AdSize")
        private int adSize;

        public String getAdUnitId() {
            return adUnitId;
        }

        public int getAdSize() {
            return adSize;
        }
    }
}
