package gbis.gbandroid.queries;

import android.content.Context;
import android.location.Location;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.LocationManager;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

import java.lang.reflect.Type;

import unnamed.AdImageUrls;
import unnamed.AppInfo;
import unnamed.DateParser;

public abstract class BaseV2Query<RESPONSE, REQUEST extends BaseRequestPayload> extends BaseQuery<RESPONSE> {
    public REQUEST request;
    protected RequestObject<REQUEST> requestObject;

    public BaseV2Query(Context context, Type responseType) {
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
        // A null location is replaced here, before any use. getRequestKey reads
        // location.getAccuracy() and would otherwise fail.
        if (location == null) {
            location = LocationManager.UNAVAILABLE_LOCATION;
        }
        requestObject = new RequestObject<>();
        // Missing member or auth ids in prefs become "".
        requestObject.setMemberId(dataManager.getPrefs().getString("member_id", ""));
        requestObject.setAuthId(dataManager.getPrefs().getString("auth_id", ""));
        requestObject.setAppVersion(AppInfo.getVersionNumber(dataManager.getContext()).doubleValue());
        requestObject.applyDeviceInfo();

        requestObject.setDateTime(DateParser.getCurrentDateTime());
        requestObject.setTimeZone(DateParser.getTimeZone());

        requestObject.setLocation(this.location);
        requestObject.setRequestTag(getRequestTag());

        requestObject.applyAppInfo();
        requestObject.setViewport(AdImageUrls.getViewport(context));
        // requestObject is already assigned at this point, so a subclass getRequest may write to
        // it (InitQuery does).
        requestObject.setPayload(getRequest()); // payload supplied by the subclass
        requestObject.applyPlatformInfo();
        GBApplication.getInstance().getSessionInfo();
        requestObject.complete();
    }

    @Override
    protected final String getRequestKey() {
        // Plain concatenation with no separators. For example, member "42", accuracy 15.7 and auth
        // "ab" give "4215" + timestamp + "ab". Call this only after buildRequestObject, which sets
        // requestObject and a non-null location.
        return requestObject.getMemberId() + ((int) location.getAccuracy()) + requestObject.getTimestamp() + dataManager.getPrefs().getString("auth_id", "");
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
