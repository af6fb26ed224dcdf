/*
 * Holds editable station details, either for a new station known only by its position (status 0)
 * or copied from an existing station or another EditStation. Every value goes through the
 * WsStationInformation setters, which this class overrides only to delegate.
 */
package com.solbetor.mobile.common.entities;

import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation;
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;
import com.google.android.gms.maps.model.LatLng;

public class EditStation extends WsStationInformation {

    /**
     * Create a blank (new) station to edit.
     */
    public EditStation(float latitude, float longitude) {
        setLatitude(latitude);
        setLongitude(longitude);
        setStatus(0);
    }

    /**
     * Create a blank (new) station to edit, using a LatLng.
     */
    public EditStation(LatLng latLng) {
        // LatLng stores doubles, so the coordinates are narrowed to float here.
        this((float) latLng.latitude, (float) latLng.longitude);
    }

    /**
     * Create an editable station from an existing station.
     */
    public EditStation(WsStation station) {
        // Address, name, phone and position come from the station's venue info, while the id comes
        // from the station itself. Cross street, intersection flag and status are not copied.
        WsVenueInfo info = station.getInfo();

        setAddress(info.getAddress());
        setCity(info.getCity());
        setCountry(info.getCountry());
        setLatitude(info.getLatitude());
        setLongitude(info.getLongitude());
        setName(info.getName());
        setPhone(info.getPhone());
        setStationId(station.getId());
        setState(info.getState());
        setZip(info.getZip());
    }

    /**
     * Create a copy of another edit station.
     */
    @SuppressWarnings("UnusedDeclaration")
    public EditStation(EditStation station) {
        // Unlike the WsStation constructor, this copy also carries the cross street, the
        // intersection flag and the status.
        setAddress(station.getAddress());
        setCity(station.getCity());
        setCountry(station.getCountry());
        setAddressCross(station.getAddressCross());
        setLatitude(station.getLatitude());
        setLongitude(station.getLongitude());
        setName(station.getName());
        setIntersection(station.isIntersection());
        setPhone(station.getPhone());
        setStationId(station.getStationId());
        setState(station.getState());
        setStatus(station.getStatus());
        setZip(station.getZip());
    }

    /**
     * This override and the ones after it only call the superclass setter, so they add no behavior
     * of their own.
     */
    @Override
    public void setAddress(String value) {
        super.setAddress(value);
    }

    @Override
    public void setCity(String value) {
        super.setCity(value);
    }

    @Override
    public void setIntersection(boolean value) {
        super.setIntersection(value);
    }

    @Override
    public void setName(String value) {
        super.setName(value);
    }

    @Override
    public void setState(String value) {
        super.setState(value);
    }

    @Override
    public void setStatus(int value) {
        super.setStatus(value);
    }

    @Override
    public void setZip(String value) {
        super.setZip(value);
    }
}
