/*
 * Sends the app's initialisation request and returns the initialisation message. The URL uses the
 * DataManager's default host rather than the usual URL builder. The payload is held in this
 * class's own field and created on demand. A static helper formats the device viewport as text.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Broadcast;
import gbis.gbandroid.entities.InitializeMessage;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.Viewport;
import gbis.gbandroid.entities.requests.RequestInit;
import gbis.gbandroid.entities.requests.RequestObject;

import java.lang.reflect.Type;

import unnamed.AdImageUrls;
import unnamed.RequestException;
import unnamed.ResponseException;

public class InitQuery extends BaseV2Query<InitializeMessage, RequestInit>
{
	public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<InitializeMessage>>(){}.getType();
	public static final Type REQUEST_TYPE = new TypeToken<RequestObject<RequestInit>>(){}.getType();

	/**
	 * Payload storage kept separate from the base class field. getRequest returns it, creating it
	 * if needed.
	 */
	private RequestInit request3;
	private Broadcast broadcast;

	public InitQuery(Context context, Location location)
	{
		super(context, RESPONSE_TYPE, location);
	}

	@Override
	public final ResponseMessage<InitializeMessage> execute() throws ResponseException, RequestException
	{
		String initPath;
		try {
			// The host is read from the DataManager on every execute, so a changed default host
			// takes effect on the next call.
			initPath = buildHostUrl(dataManager.getDefaultHost(), context.getString(R.string.init_path));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sendRequest(initPath, REQUEST_TYPE);
	}

	@Override
	public final void setRequest(RequestInit request) {
		request3 = request;
	}

	@Override
	public final RequestInit getRequest() {
		// Runs during buildRequestObject, after requestObject has been created, which the
		// broadcast step below relies on.
		return buildRequest();
	}

	private RequestInit buildRequest()
	{
		if (request3 == null) {
			request3 = new RequestInit();
		}
		// When a broadcast is present, its id goes on the envelope rather than on the payload.
		if (broadcast != null) {
			requestObject.setBroadcastId(broadcast.getId());
		}

		return request3;
	}

	/**
	 * Formats width, height and density. For example, a 480 by 800 viewport gives "480x800, "
	 * followed by the density value.
	 */
	public static String getViewportSpec(Context context)
	{
		Viewport viewport = AdImageUrls.getViewport(context);
		return viewport.getWidth() + "x" + viewport.getHeight() + ", " + viewport.getDensity();
	}
}
