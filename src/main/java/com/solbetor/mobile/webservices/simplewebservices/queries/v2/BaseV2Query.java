/*
 * Builds the shared JSON envelope and URL for v2 POST queries. Subclasses or callers set a typed
 * parameters object. The first call to getRequestPayload fills the envelope once, and the same
 * envelope is reused after that. It carries the member and auth ids, app version, dates, location,
 * key, locale and those parameters. formUrl roots each service path at the delegate's API host.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v2;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.common.entities.Viewport;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.common.utils.DeviceUtils;
import com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery;

import unnamed.AppInfo;
import unnamed.DateUtil;
import unnamed.WebServiceConfig;

public abstract class BaseV2Query<RESPONSE,REQUEST extends BaseRequestPayload> extends BaseQuery<RESPONSE> {
    protected REQUEST requestParameters;
    /**
     * Null until getRequestPayload first runs; from then on the same envelope is returned on every
     * call.
     */
    private RequestObject<REQUEST> requestPayload;

    public BaseV2Query(DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);
    }

    public BaseV2Query(DataManagerDelegate dataManagerDelegate, GPSLocation location) {
        super(dataManagerDelegate, location);
    }

    private void fillRequest() {
        // A missing location falls back to the default, because the envelope and getUnhashedKey
        // both read it.
        if(location==null)
            location=LocationManager2.DEFAULT_LOCATION;
        requestPayload=new RequestObject<>();
        requestPayload.setMemberId(dataManagerDelegate.getMemberId());
        requestPayload.setAuthId(dataManagerDelegate.getAuthId());
        requestPayload.setAppVersion(AppInfo.APP_VERSION);
        requestPayload.setSource(3);
        requestPayload.setDateDevice(DateUtil.getDeviceDate());
        requestPayload.setDateEastern(DateUtil.getEasternDate());
        requestPayload.setUserLocation((GPSLocation) location);
        // Member id and Eastern date are set above before getKey() runs, and getUnhashedKey reads
        // both back from this payload.
        requestPayload.setKey(getKey());
        requestPayload.setAppSource(1);
        requestPayload.setViewport(new Viewport()); // Viewport carries no fields
        // Parameters are read once here, so a setParameters call after the first getRequestPayload
        // never reaches the envelope.
        requestPayload.setParameters(getParameters());
        requestPayload.setWebServiceVersion(setWebServiceVersion());
        requestPayload.setDebug(false);
        requestPayload.setCountry(DependencyGraph.getInstance().networkUtils().getCountryCode());
        requestPayload.setLocale(DeviceUtils.getLocale());
    }

    /** The v2 (.ashx) services sit at the API host's root; every URL ends with output=json. */
    @Override
    protected Uri.Builder formUrl(String... components) {
        // encodedAuthority takes the host string as is, so a host:port value passes through
        // unescaped.
        Uri.Builder builder = new Uri.Builder().scheme(WebServiceConfig.getScheme()).encodedAuthority(dataManagerDelegate.getApiHost());
        // Each component becomes one encoded path segment, in order:
        // ("v2","Get_Prize_Winners.ashx") gives
        // <scheme>://<host>/v2/Get_Prize_Winners.ashx?output=json.
        for (String component : components) builder.appendPath(component);
        return builder.appendQueryParameter("output", "json");
    }

    @Override
    protected String getUnhashedKey(){
        // Accuracy is truncated to an int first, so 12.7 contributes 12; requestPayload is null
        // until fillRequest has run.
        return requestPayload.getMemberId()+(int)location.getAccuracy()+requestPayload.getDateEastern()+dataManagerDelegate.getAuthId();
    }

    public void setParameters(REQUEST parameters){
        requestParameters=parameters;
    }

    public REQUEST getParameters(){
        return requestParameters;
    }

    protected final RequestObject<REQUEST> getRequestPayload(){
        if(requestPayload==null) fillRequest();
        return requestPayload;
    }
}
