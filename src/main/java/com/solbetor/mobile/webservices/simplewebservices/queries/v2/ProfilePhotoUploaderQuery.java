/*
 * Points the photo-upload base query at Member_Profile_Image_Uploader.ashx and reads the reply as
 * a String inside a ResponseMessage.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v2;

import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.v2.RequestPhotoUploadMessage;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ProfilePhotoUploaderQuery extends PhotoUploaderQuery<String,RequestPhotoUploadMessage> {
    public final static Type RESPONSE_TYPE=new TypeToken<ResponseMessage<String>>(){}.getType();
    public ProfilePhotoUploaderQuery(GPSLocation location) {
        super(location);
    }

    @Override
    protected Type getResponseTokenType() {
        return RESPONSE_TYPE;
    }

    @Override
    protected String[] getUrlPathElements(){
        // Called from the base constructor before this class's own fields are set, so it returns a
        // literal and reads no field. A single element means no v2 segment:
        // <scheme>://<host>/Member_Profile_Image_Uploader.ashx?output=json.
        return new String[]{"Member_Profile_Image_Uploader.ashx"};
    }
}
