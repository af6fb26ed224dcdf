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
import com.solbetor.mobile.common.entities.responses.v2.WsStation;

/** Station rules the screens share. */
public interface StationUtilsDelegate {
    /** A loaded station whose pay status says pay is not available there. */
    default boolean isPayNotAccepted(WsStation station) {
        return station != null && station.getPay() != null && !station.getPay().isAvailable();
    }

    /** stations: the brand with this id; the brand list is not in the build yet, so none is known (callers fall back to the name they hold). */
    default Brand getBrand(int brandId) {
        return null;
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
}
