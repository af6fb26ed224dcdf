/*
 * Turns trip-observer and upload-listener callbacks into lifecycle events for one optional
 * handler. Trip callbacks become TripEvents holding the trip's identifier. Upload callbacks become
 * TripUploadEvents holding the trip id string and, for the exception case, the message. With no
 * handler set every callback is dropped, and elapsedMs is never forwarded.
 */
package com.mirefen.roottriptracking.services;

import com.mirefen.roottriptracking.lifecycle.ITripTrackerLifecycleHandler;
import com.mirefen.roottriptracking.lifecycle.LifecycleEvent;
import com.mirefen.roottriptracking.lifecycle.TripEvent;
import com.mirefen.roottriptracking.lifecycle.TripUploadEvent;
import com.mirefen.roottriptracking.lifecycle.models.TripInformation;
import com.mirefen.roottriptracking.lifecycle.models.TripUploadInformation;
import com.mirefen.roottriptracking.models.Trip;
import com.mirefen.roottriptracking.network.IUploadListener;

public class TripTrackerLifecycleResponder implements ITripObserver, IUploadListener {
    /**
     * Null until setLifecycleHandler is called; each send method checks it first.
     */
    private ITripTrackerLifecycleHandler tripTrackerLifecycleHandler;

    /**
     * Wraps only the trip's identifier, so the handler never receives the Trip itself.
     */
    private void sendEvent(final LifecycleEvent.Name type, final Trip trip) {
        if (tripTrackerLifecycleHandler == null) {
            return;
        }

        TripInformation tripInformation = new TripInformation(trip.getIdentifier());
        TripEvent event = new TripEvent(type, tripInformation);
        tripTrackerLifecycleHandler.onEvent(event);
    }

    /**
     * Used for upload outcomes that carry no exception text.
     */
    private void sendUploadEvent(final LifecycleEvent.Name type, final String tripUUID) {
        if (tripTrackerLifecycleHandler == null) {
            return;
        }

        TripUploadInformation tripInformation = new TripUploadInformation(tripUUID);
        TripUploadEvent event = new TripUploadEvent(type, tripInformation);
        tripTrackerLifecycleHandler.onEvent(event);
    }

    /**
     * Same as the two-argument overload but also carries the exception message.
     */
    private void sendUploadEvent(final LifecycleEvent.Name type, final String tripUUID, final String exceptionMessage) {
        if (tripTrackerLifecycleHandler == null) {
            return;
        }

        TripUploadInformation tripInformation = new TripUploadInformation(tripUUID, exceptionMessage);
        TripUploadEvent event = new TripUploadEvent(type, tripInformation);
        tripTrackerLifecycleHandler.onEvent(event);
    }

    @Override
    public void onTripCanceled(final Trip trip) {
        sendEvent(LifecycleEvent.Name.TRIP_CANCELED, trip);
    }

    @Override
    public void onTripCompleted(final Trip trip) {
        sendEvent(LifecycleEvent.Name.TRIP_ENDED, trip);
    }

    @Override
    public void onTripStarted(final Trip trip) {
        sendEvent(LifecycleEvent.Name.TRIP_STARTED, trip);
    }

    /**
     * The upload callbacks are final, so subclasses cannot change which event name each outcome
     * maps to.
     */
    @Override
    public final void onUploadFailure(final String tripUid, final long elapsedMs) {
        sendUploadEvent(LifecycleEvent.Name.TRIP_UPLOAD_FAILED, tripUid);
    }

    @Override
    public final void onUploadFailureException(final String tripUid, final long elapsedMs, final String exceptionMessage) {
        sendUploadEvent(LifecycleEvent.Name.TRIP_UPLOAD_FAILED_EXCEPTION, tripUid, exceptionMessage);
    }

    @Override
    public final void onUploadRetry(final String tripUid, final long elapsedMs) {
        sendUploadEvent(LifecycleEvent.Name.TRIP_UPLOAD_RETRYING, tripUid);
    }

    @Override
    public final void onUploadStart(final String tripUid, final long elapsedMs) {
        sendUploadEvent(LifecycleEvent.Name.TRIP_UPLOAD_STARTED, tripUid);
    }

    @Override
    public final void onUploadSuccess(final String tripUid, final long elapsedMs) {
        sendUploadEvent(LifecycleEvent.Name.TRIP_UPLOAD_SUCCEEDED, tripUid);
    }

    /**
     * Replaces any previous handler; passing null stops all delivery.
     */
    public void setLifecycleHandler(ITripTrackerLifecycleHandler handler) {
        tripTrackerLifecycleHandler = handler;
    }
}
