/*
 * Downloads the brand list from a fixed service path. The request carries no payload data:
 * setRequest ignores its argument, and getRequest always supplies a new empty payload. The path is
 * resolved once, in the constructor, and any failure there is rethrown unchecked.
 */
package gbis.gbandroid.queries;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Brand;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.RequestException;
import unnamed.ResponseException;

public class BrandsDownloadQuery extends BaseV2Query<ResponseMessage<List<Brand>>, BaseRequestPayload>
{
	public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<List<Brand>>>(){}.getType();
	public static final Type REQUEST_TYPE = new TypeToken<RequestObject<BaseRequestPayload>>(){}.getType();

	private String path;

	public BrandsDownloadQuery(Context context)
	{
		// No location is passed, so the envelope uses the unavailable-location marker.
		super(context, RESPONSE_TYPE);
		try {
			this.path = buildUrl(context.getString(R.string.brands_download_path));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final ResponseMessage<ResponseMessage<List<Brand>>> execute() throws ResponseException, RequestException {
		return sendRequest(path, REQUEST_TYPE);
	}

	@Override
	public final void setRequest(BaseRequestPayload request) {}

	@Override
	public final BaseRequestPayload getRequest() {
		// A new object on every call, so nothing set on a returned payload is kept.
		return new BaseRequestPayload(); // empty payload
	}
}
