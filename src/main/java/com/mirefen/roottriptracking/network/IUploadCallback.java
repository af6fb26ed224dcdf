/*
 * Callbacks that signal a finished retry pass or a finished upload.
 */
package com.mirefen.roottriptracking.network;

public interface IUploadCallback {

    void onRetryComplete();
    void onUploadComplete();
}
