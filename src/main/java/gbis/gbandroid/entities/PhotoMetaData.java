/*
 * Pairs a photo's file path with the upload request message that goes with it, both fixed at
 * construction.
 */
package gbis.gbandroid.entities;

import gbis.gbandroid.entities.requests.v2.RequestPhotoUploadMessage;

public class PhotoMetaData {
	
	private String photoPath;
	private RequestPhotoUploadMessage request;
	
	public PhotoMetaData(String photoPath, RequestPhotoUploadMessage request) {
		this.photoPath = photoPath;
		this.request = request;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public RequestPhotoUploadMessage getRequest() {
		return request;
	}
}
