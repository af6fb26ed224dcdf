/*
 * Groups venues under one SmartSearchGroup and lets callers pull out the restaurant or station
 * venues by runtime type. The venue list starts null and must be supplied through setVenueList
 * before any add or remove call; the bucket then mutates that same list.
 */
package com.solbetor.mobile.common.entities;

import com.solbetor.mobile.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartSortBucket {
    private SmartSearchGroup smartSearchGroup;
    private List<Venue> venueList;

    public void addVenue(Venue venue) {
        venueList.add(venue);
    }

    public void addVenue(int index, Venue venue) {
        venueList.add(index, venue);
    }

    /**
     * Accepts a list of any Venue subtype, so a list of QuickServiceRestaurant can be added
     * directly.
     */
    public void addVenueList(List<? extends Venue> venueList) {
        this.venueList.addAll(venueList);
    }

    public List<QuickServiceRestaurant> getQuickServiceRestaurantList() {
        List<QuickServiceRestaurant> qsrList = new ArrayList<>();

        if (CollectionUtils.isEmpty(getVenueList())) {
            return qsrList;
        }

        // Keeps only QuickServiceRestaurant instances, in list order, and skips other venue types.
        // The result is a new list, so later changes to it do not touch the bucket.
        for (Venue venue : getVenueList()) {
            if (venue instanceof QuickServiceRestaurant) {
                qsrList.add((QuickServiceRestaurant) venue);
            }
        }

        return qsrList;
    }

    public SmartSearchGroup getSmartSearchGroup() {
        return smartSearchGroup;
    }

    public List<Station> getStationList() {
        List<Station> stationList = new ArrayList<>();

        if (CollectionUtils.isEmpty(getVenueList())) {
            return stationList;
        }

        // Uses the same filtering as getQuickServiceRestaurantList, but for Station.
        for (Venue venue : getVenueList()) {
            if (venue instanceof Station) {
                stationList.add((Station) venue);
            }
        }

        return stationList;
    }

    public List<Venue> getVenueList() {
        // Returns the live list rather than a copy, so changes made through it change the bucket.
        return venueList;
    }

    public void removeAllVenues() {
        this.venueList.clear();
    }

    public void setSmartSearchGroup(SmartSearchGroup smartSearchGroup) {
        this.smartSearchGroup = smartSearchGroup;
    }

    public void setVenueList(List<Venue> venueList) {
        this.venueList = venueList;
    }
}
