package com.solbetor.mobile.common.utils;

import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.solbetor.mobile.common.entities.responses.moa.FuelGrade;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup;
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest;

import java.util.List;

/** Station rules the screens share. */
public interface StationUtilsDelegate {
    /** A loaded station whose pay status says pay is not available there. */
    default boolean isPayNotAccepted(WsStation station) {
        return station != null && station.getPay() != null && !station.getPay().isAvailable();
    }

    /** details (banner ad): the station's fuel brand id, as the ad targeting names it. */
    default int brandId(WsStation station) {
        return getBrandId(station);
    }

    /** details (banner ad): the brand id of the station's convenience store (0 for none). */
    default int cstoreBrandId(WsStation station) {
        if (station == null || station.getBrandings() == null) return 0;
        for (com.solbetor.mobile.common.entities.StationBrand brand : station.getBrandings()) {
            if (brand != null && brand.getBrandType() == com.solbetor.mobile.common.entities.StationBrandType.CSTORE) return brand.getBrandId();
        }
        return 0;
    }

    /** venue map: the station's fuel brand and its convenience store's brand, the marker's two logos. */
    default int getPrimaryBrandId(WsStation station) {
        return getBrandId(station);
    }

    default int getSecondaryBrandId(WsStation station) {
        return cstoreBrandId(station);
    }

    /** details (pay button): the station takes the app's pay and the pay button is switched on. */
    default boolean isPayAvailable(WsStation station, com.solbetor.mobile.common.feature.MobilePaymentsEnabledFeature feature) {
        return station != null && station.getPay() != null && station.getPay().isAvailable() && feature.isEnabled();
    }

    /** stations: the brand with this id; the brand list is not in the build yet, so none is known (callers fall back to the name they hold). */
    default Brand getBrand(int brandId) {
        return null;
    }

    /** stations map: the station's gas brand (0 for none). */
    default int getBrandId(WsStation station) {
        return station == null || station.getInfo() == null ? 0 : station.getInfo().getGasBrandId();
    }

    default Brand getBrandById(int brandId) {
        return getBrand(brandId);
    }

    /** stations: the loaded stations as list entries, with their distance from the location. */
    default List<Station> filterStations(List<WsStation> stations, GPSLocation location) {
        List<Station> entries = new ArrayList<>();
        for (WsStation station : stations) {
            entries.add(new Station(station, location));
        }
        return entries;
    }

    /** stations (the filter ribbon): the list's stations are kept by the search service with its results; nothing else keeps them. */
    default void storeStations(List<Station> stations) {
    }

    /** stations: the brands of the loaded stations, each once, in list order (named as the stations are). */
    default List<Brand> getBrandsForStations(WsStationCollection collection) {
        Map<Integer, Brand> brands = new LinkedHashMap<>();
        if (collection != null && collection.getStations() != null) {
            for (WsStation station : collection.getStations()) {
                if (station.getInfo() != null && station.getInfo().getGasBrandId() > 0) {
                    brands.putIfAbsent(station.getInfo().getGasBrandId(), new Brand(station.getInfo().getGasBrandId(),
                            station.getInfo().getGasBrandVersion(), station.getInfo().getName()));
                }
            }
        }
        return new ArrayList<>(brands.values());
    }

    /** stations: the station sells diesel (a fuel of the diesel group). */
    default boolean hasDiesel(WsStation station) {
        return station != null && station.hasFuelTypeId(WsFuelGroup.fromFuelNameToFuelGroupId(FuelGrade.Diesel.INSTANCE.getName()));
    }

    /**
     * the details' emergency card: a station with emergency reports to show, its latest report of each status
     * (the only emergency data the station holds). The feature ids below are the ones the edit screen reports the
     * emergency statuses under (26 gas, 27 power, 31 diesel).
     */
    default boolean isEmergencyEligible(WsStation station) {
        return station != null && station.getInfo() != null && station.getInfo().getEmergencyStatusLatestOfEach() != null;
    }

    /** the station's data says it has gas (feature 26). */
    default boolean hasFuelStatusData(WsStation station) {
        return station != null && station.getFeatureIds().contains(26);
    }

    /** the features hold power (27). */
    default boolean hasPowerFeature(List<Integer> featureIds) {
        return featureIds != null && featureIds.contains(27);
    }

    /** the features hold diesel (31). */
    default boolean hasFuelFeature(List<Integer> featureIds) {
        return featureIds != null && featureIds.contains(31);
    }

    /** the station sells diesel (its fuels). */
    default boolean isFuelSupported(WsStation station) {
        return hasDiesel(station);
    }

    /** details: the ads and the (first) instant-win contest of a details answer, on its station. */
    default void attachAds(WsStation station, List<WsListStationAd> listAds, List<WsInstantWinContest> contests) {
        if (station == null) {
            return;
        }
        if (listAds != null) {
            station.setListAds(listAds);
        }
        station.setInstantWinContest(contests == null || contests.isEmpty() ? null : contests.get(0));
    }

    /** details: the screen's header, the name of the station loaded (or of the venue picked). */
    default String buildVenueHeader(WsStation station, WsStation venue) {
        WsStation shown = station != null ? station : venue;
        return shown == null || shown.getInfo() == null ? null : shown.getInfo().getName();
    }

    /** details: what the screen derives from the station is read from it each time; nothing is kept apart to refresh. */
    default void refreshStationState(WsStation station) {
    }

    /** stations: the user's own last report of a price or the station's posted one, whichever was spotted later. */
    default com.solbetor.mobile.common.entities.responses.v3.WsPrice choosePrice(com.solbetor.mobile.common.entities.responses.v3.WsPrice savedPrice,
            com.solbetor.mobile.common.entities.responses.v3.WsPrice stationPrice, WsStation station) {
        if (savedPrice == null || stationPrice == null) {
            return savedPrice == null ? stationPrice : savedPrice;
        }
        return savedPrice.getTimeSpottedMs() >= stationPrice.getTimeSpottedMs() ? savedPrice : stationPrice;
    }

    /** stations: the station's fuel brand id; -1 without station information. */
    default int getGasBrandId(WsStation station) {
        return station.getInfo() == null ? -1 : station.getInfo().getGasBrandId();
    }

    /** edit a station: a station that sells fuel (a fuel brand, or fuels it posts). */
    default boolean isFuelStation(WsStation station) {
        return getBrandId(station) > 0 || (station != null && !station.getAvailableFuelProductsIds().isEmpty());
    }

    /** edit a station: a station with a convenience store brand. */
    default boolean isCStoreStation(WsStation station) {
        return cstoreBrandId(station) > 0;
    }

    /** edit a station: where the brand list holds the station's fuel brand (brands are looked up by id). */
    default int fuelBrandIndex(WsStation station) {
        return getBrandId(station);
    }

    default int cstoreBrandIndex(WsStation station) {
        return cstoreBrandId(station);
    }

    default Brand brandAt(int index) {
        return getBrand(index);
    }

    default int getFuelBrandId(WsStation station) {
        return getBrandId(station);
    }

    default int getCStoreBrandId(WsStation station) {
        return cstoreBrandId(station);
    }

    /** edit a station: a territory's country (its country id) as the two-letter code stations carry. */
    default String countryCodeOf(int countryId) {
        for (com.solbetor.mobile.common.entities.responses.v2.WsCountry country : com.solbetor.mobile.common.di.MappingsManager.REGISTRATION_COUNTRIES) {
            if (country.getId() == countryId) return country.getTwoCharCode();
        }
        return null;
    }
    /** station experience: the station's name as its header names it. */
    default String getStationName(WsStation station) {
        return buildVenueHeader(station, null);
    }
}
