/*
 * Requests a password reset for an email address and returns a Boolean result from the service.
 * The payload is a nested class that serialises the address under "Email", and it is stored
 * through the base class's setRequest and getRequest. The caller must call setRequest with a
 * payload before execute, because otherwise getRequest returns null and the envelope is sent
 * without parameters.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class ResetPasswordQuery extends BaseV2Query<Boolean, ResetPasswordQuery.RequestPayload>
{
	private static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<Boolean>>(){}.getType();
	private static final Type REQUEST_TYPE = new TypeToken<RequestObject<RequestPayload>>(){}.getType();

	public ResetPasswordQuery(Context context, Location location)
	{
		super(context, RESPONSE_TYPE, location);
	}

	@Override
	public final ResponseMessage<Boolean> execute() throws ResponseException, RequestException
	{
		return sendRequest(buildPath(), REQUEST_TYPE);
	}

	/**
	 * Resolves the URL on each execute call and wraps any failure in an unchecked exception.
	 */
	private String buildPath() {
		try {
			return buildUrl(context.getString(R.string.reset_password_path));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The payload sent as the envelope's parameters. Its only field is the email address, which
	 * cannot be changed after construction.
	 */
	public static class RequestPayload extends BaseRequestPayload {
		@SerializedName("Email")
		private String email;

		public RequestPayload(String email) {
			this.email = email;
		}
	}
}
