/*
 * Pairs a photo's location, kept as a string, with the upload request that belongs to it.
 */
package com.solbetor.mobile.common.entities;

import android.net.Uri;

import com.solbetor.mobile.common.entities.requests.v2.RequestPhotoUploadMessage;

public class PhotoMetaData {
	private String photoPath;
	private RequestPhotoUploadMessage request;

    public PhotoMetaData(Uri photoPath, RequestPhotoUploadMessage request) {
        // Stores the Uri's string form, so photoPath must not be null here.
        this(photoPath.toString(), request);
    }

	public String getPath() {
	    return photoPath;
    }

    public RequestPhotoUploadMessage getRequest() {
	    return request;
    }

	public PhotoMetaData(String photoPath, RequestPhotoUploadMessage request) {
        this.photoPath = photoPath;
        this.request = request;
	}
}
