/*
 * Fans each upload event out to every registered IUploadListener in the order the listeners were
 * added, so a single listener reference can feed several observers. Listeners can only be added,
 * never removed. A listener that throws stops delivery to the listeners after it.
 */
package com.mirefen.roottriptracking.network;

import java.util.ArrayList;

public class AggregateUploadListener implements IUploadListener {

    /**
     * Duplicates are allowed, so a listener added twice hears each event twice.
     */
    private ArrayList<IUploadListener> uploadListeners = new ArrayList<>();

    public void addUploadListener(IUploadListener listener) {
        uploadListeners.add(listener);
    }

    @Override
    public void onUploadFailure(String identifier, long fileSize) {
        for (IUploadListener listener : uploadListeners) {
            listener.onUploadFailure(identifier, fileSize);
        }
    }

    @Override
    public void onUploadFailureException(String identifier, long fileSize, String exceptionMessage) {
        for (IUploadListener listener : uploadListeners) {
            listener.onUploadFailureException(identifier, fileSize, exceptionMessage);
        }
    }

    @Override
    public void onUploadRetry(String identifier, long fileSize) {
        for (IUploadListener listener : uploadListeners) {
            listener.onUploadRetry(identifier, fileSize);
        }
    }

    @Override
    public void onUploadStart(String identifier, long fileSize) {
        for (IUploadListener listener : uploadListeners) {
            listener.onUploadStart(identifier, fileSize);
        }
    }

    @Override
    public void onUploadSuccess(String identifier, long fileSize) {
        for (IUploadListener listener : uploadListeners) {
            listener.onUploadSuccess(identifier, fileSize);
        }
    }
}
