/*
 * Holds the queries and results the station picker works with: three station searches (by city, by
 * map and near me), a city autocomplete query, the last station collection and a timer object.
 * Nothing here builds, subscribes to or runs the Singles. Callers create them, store them through
 * the setters and read them back later. Because the class extends ViewModel, these references
 * outlive a recreation of the screen, such as a rotation. Every field starts null except the
 * timer, which is created once per instance with a fixed label.
 */
package com.solbetor.mobile.garage.logs.fuel.station.picker;

import android.arch.lifecycle.ViewModel;

import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import com.solbetor.mobile.webservices.entities.webapi.AutoCompleteCityResponsePayload;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;

import io.reactivex.Single;
import unnamed.TimedAction;

public final class StationPickerViewModel extends ViewModel {
    /**
     * Created with the instance and exposed only through a getter, so every caller shares this one
     * object for the ViewModel's lifetime.
     */
    private TimedAction timedAction = new TimedAction("StationPicker");
    /**
     * Each search kind has its own field, so storing a new city query leaves the map and near-me
     * queries as they were.
     */
    private Single<ResponseMessage<WsStationCollection>> stationsByCityQuerySingle;
    private Single<ResponseMessage<WsStationCollection>> stationsByMapQuerySingle;
    private Single<ResponseMessage<WsStationCollection>> stationsByNearMeQuerySingle;
    /**
     * Nothing here fills this in when a query finishes, so it stays null until a caller sets it.
     */
    private WsStationCollection stationsResponsePayload;
    private Single<ResponseMessage<AutoCompleteCityResponsePayload>> autoCompleteCityQuerySingle;

    public final Single<ResponseMessage<WsStationCollection>> getStationsByCityQuerySingle() {
        return stationsByCityQuerySingle;
    }

    public final void setStationsByCityQuerySingle(Single<ResponseMessage<WsStationCollection>> stationsByCityQuerySingle) {
        this.stationsByCityQuerySingle = stationsByCityQuerySingle;
    }

    public final Single<ResponseMessage<WsStationCollection>> getStationsByMapQuerySingle() {
        return stationsByMapQuerySingle;
    }

    public final void setStationsByMapQuerySingle(Single<ResponseMessage<WsStationCollection>> stationsByMapQuerySingle) {
        this.stationsByMapQuerySingle = stationsByMapQuerySingle;
    }

    public final Single<ResponseMessage<WsStationCollection>> getStationsByNearMeQuerySingle() {
        return stationsByNearMeQuerySingle;
    }

    public final void setStationsByNearMeQuerySingle(Single<ResponseMessage<WsStationCollection>> stationsByNearMeQuerySingle) {
        this.stationsByNearMeQuerySingle = stationsByNearMeQuerySingle;
    }

    public final void setStationsResponsePayload(WsStationCollection stationsResponsePayload) {
        this.stationsResponsePayload = stationsResponsePayload;
    }

    /**
     * Returns null if no collection has been stored yet.
     */
    public final WsStationCollection getStationsResponsePayload() {
        return stationsResponsePayload;
    }

    public final void setAutoCompleteCityQuerySingle(Single<ResponseMessage<AutoCompleteCityResponsePayload>> autoCompleteCityQuerySingle) {
        this.autoCompleteCityQuerySingle = autoCompleteCityQuerySingle;
    }

    public final Single<ResponseMessage<AutoCompleteCityResponsePayload>> getAutoCompleteCityQuerySingle() {
        return autoCompleteCityQuerySingle;
    }

    public final TimedAction getTimedAction() {
        return timedAction;
    }
}
