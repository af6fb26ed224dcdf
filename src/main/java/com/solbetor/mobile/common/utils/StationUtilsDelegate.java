package com.solbetor.mobile.common.utils;

import com.solbetor.mobile.common.entities.Brand;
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

    /** stations: the station sells diesel (a fuel of the diesel group). */
    default boolean hasDiesel(WsStation station) {
        return station != null && station.hasFuelTypeId(WsFuelGroup.fromFuelNameToFuelGroupId(FuelGrade.Diesel.INSTANCE.getName()));
    }
}
