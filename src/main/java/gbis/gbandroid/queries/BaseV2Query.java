/*
 * Base for queries that send a version-2 request envelope. buildRequestObject fills the member and
 * auth ids, app version, source codes, device and Eastern dates, user location, an empty viewport,
 * the subclass's payload from getRequest, the service version and finally the key. getRequestKey
 * reads values that buildRequestObject sets, so the envelope must be built first.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.location.Location;

import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.Viewport;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.common.managers.LocationManager2;

import java.lang.reflect.Type;

import unnamed.AppInfo;
import unnamed.DateUtil;

public abstract class BaseV2Query<RESPONSE, REQUEST extends BaseRequestPayload> extends BaseQuery<RESPONSE> {
    /**
     * Default payload storage. A subclass that overrides setRequest and getRequest may keep its
     * payload elsewhere and leave this null.
     */
    public REQUEST request;
    protected RequestObject<REQUEST> requestObject;

    public BaseV2Query(Context context, Type responseType) {
        // Passes a null location, which buildRequestObject later replaces with the
        // unavailable-location marker.
        super(context, responseType, null);
    }

    public BaseV2Query(Context context, Type responseType, Location location) {
        super(context, responseType, location);
    }

    @Override
    protected final BaseRequestObject getRequestObject() {
        return requestObject;
    }

    @Override
    protected final void buildRequestObject() {
        // A missing location is replaced with the unavailable marker, so GPSLocation and
        // getRequestKey always have a Location to read.
        if (location == null) {
            location = LocationManager2.UNAVAILABLE_LOCATION;
        }
        requestObject = new RequestObject<>();
        requestObject.setMemberId(dataManager.getMemberId());
        requestObject.setAuthId(dataManager.getAuthId());
        requestObject.setAppVersion(AppInfo.APP_VERSION);
        requestObject.setSource(3);

        requestObject.setDateDevice(DateUtil.getDeviceDate());
        requestObject.setDateEastern(DateUtil.getEasternDate());

        requestObject.setUserLocation(new GPSLocation(this.location));

        requestObject.setAppSource(1);
        requestObject.setViewport(new Viewport()); // Viewport carries no fields
        // Calls the possibly overridden getRequest, so the payload comes from wherever the
        // subclass keeps it.
        requestObject.setParameters(getRequest()); // payload supplied by the subclass
        requestObject.setWebServiceVersion(getVersion());
        // The key is computed after every other field is set, so any value it reads from
        // requestObject is already in place.
        requestObject.setKey(computeHash());
    }

    @Override
    protected final String getRequestKey() {
        // Requires buildRequestObject to have run, since it reads requestObject and location. The
        // accuracy is cut to an int, so 12.7 m contributes "12".
        return requestObject.getMemberId() + ((int) location.getAccuracy()) + requestObject.getDateEastern() + dataManager.getAuthId();
    }

    /**
     * Child classes can override this to specify their own request payloads
     */
    public void setRequest(REQUEST request) {
        this.request = request;
    }

    /**
     * Child classes can override this to specify their own request payloads
     */
    public REQUEST getRequest() {
        return request;
    }
}
