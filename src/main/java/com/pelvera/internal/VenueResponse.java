package com.pelvera.internal;

import java.util.List;

/**
 * The beacon service's answer about venues: each venue with its description and beacon regions, and the
 * beacons to ignore.
 */
class VenueResponse {
    public List<Venue> venues;
    public List<Beacon> suppress;

    static class Venue {
        public String id;
        public VenueInfo description;
        public List<RegionInfo> regions;

        @Override
        public String toString() {
            return "Venue " + id;
        }
    }

    static class VenueInfo {
        public String yextLocationId;
        public String name;
        public String listingUrl;
        public String updateUrl;
    }

    static class RegionInfo {
        public String id;
        public Beacon beacon;
        public ProximityCondition proximityCondition;
    }
}
