/*
 * Base for version-2 queries, which send their payload inside a shared request envelope. A
 * subclass stores its payload with setRequest, and its createRequest then calls getRequestObject,
 * which builds the envelope once from session preferences, device dates, the location and the
 * payload, and caches it. Because the envelope is cached, a payload set after the first
 * getRequestObject call does not reach it.
 */
package gbis.gbandroid.queries.v2;

import android.location.Location;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.queries.BaseQuery;

import unnamed.App;
import unnamed.DataManager;
import unnamed.DeviceIdProvider;
import unnamed.DeviceInfo;
import unnamed.DialogUtils;
import unnamed.LocationProvider;
import unnamed.RequestConstants;

public abstract class BaseV2Query<RESPONSE, REQUEST extends BaseRequestPayload> extends BaseQuery<RESPONSE> {
	protected REQUEST request;
	private RequestObject<REQUEST> requestObject;

	public BaseV2Query(DataManager dm) {
		super(dm);
	}

	public BaseV2Query(DataManager dm, Location location) {
		super(dm, location);
	}

	/**
	 * A null location falls back to the default here, so the envelope and getRequestBody both read
	 * a non-null location once this has run.
	 */
	private void initRequestObject() {
		if (location == null) {
			location = LocationProvider.DEFAULT_LOCATION;
		}

		requestObject = new RequestObject<>();
		requestObject.setMemberId(session.getPreferences().getString("member_id", ""));
		requestObject.setAuthId(session.getPreferences().getString("auth_id", ""));
		requestObject.setAppVersion(RequestConstants.APP_VERSION);
		requestObject.setSource(3);
		requestObject.setDateDevice(DeviceInfo.getDeviceDate());
		requestObject.setDateEastern(DeviceInfo.getEasternDate());
		requestObject.setUserLocation(location);
		requestObject.setKey(computeHash());
		requestObject.setAppSource(1);
		requestObject.setMemberId(DeviceIdProvider.getDeviceId(GBApplication.getInstance()));
		requestObject.setParameters(getRequest());
		requestObject.setWebServiceVersion(getApiVersion());
		requestObject.setDebug(GBApplication.getInstance().isDebug() && false);
		requestObject.setCountry(App.getInstance().getLocaleInfo().getCountryCode());
		requestObject.setLocale(DialogUtils.getLocale());
	}

	@Override
	protected String getRequestBody() {
		// Joins member id, accuracy cut to an int, eastern date and auth id; for example, member
		// id m, accuracy 12.7 and auth id a give m12, then the date, then a.
		return requestObject.getMemberId() + (int) location.getAccuracy() + requestObject.getDateEastern() + session.getPreferences().getString("auth_id", "");
	}

	public void setRequest(REQUEST request) {
		this.request = request;
	}

	public REQUEST getRequest() {
		return request;
	}

	protected final RequestObject<REQUEST> getRequestObject() {
		if (requestObject == null) {
			initRequestObject();
		}

		return requestObject;
	}

}
