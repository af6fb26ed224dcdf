package com.solbetor.mobile.webservices.simplewebservices.queries.v2;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.RequestPhotoUploadMessage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

/**
 * Base for photo uploads. Subclasses supply only the response type and the URL path.
 */
public abstract class PhotoUploaderQuery<RESPONSE,REQUEST extends RequestPhotoUploadMessage> extends BaseV2Query<RESPONSE,REQUEST> {
    /**
     * An instance field, since it refers to the class's type variable.
     */
    // The raw envelope: Gson (2.13) refuses a type token of a type variable; the payload is written as its runtime class.
    public final Type REQUEST_TYPE=RequestObject.class;
    private String url;
    public PhotoUploaderQuery(GPSLocation location) {
        super(DependencyGraph.getInstance().getDataManagerDelegate(),location);
        // getUrlPathElements runs from this constructor, before subclass fields are initialized.
        // Implementations must not rely on their own instance state.
        url=formUrl(getUrlPathElements()).build().toString();
    }

    @Override
    protected Type getResponseType() {
        return getResponseTokenType();
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        return newHttpPostRequest(url,payloadToJson(getRequestPayload(),REQUEST_TYPE));
    }

    protected abstract Type getResponseTokenType();

    protected abstract String[] getUrlPathElements();

}
