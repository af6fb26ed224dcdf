/*
 * Sends a member id and password as a JSON POST to the login endpoint and expects a member record
 * back inside a ResponseMessage envelope. The constructor only fills the request and the URL
 * builder, and the body is serialized later, in createRequest. No session member id goes into the
 * URL, unlike the queries that act on a member who is already known.
 */
package gbis.gbandroid.queries.v3.authentication;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v3.WsMember;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class MemberLoginQuery extends CompositeQuery<MemberLoginQuery.MemberLoginResponse> {

	public static final Type requestType = new TypeToken<MemberLoginRequest>() {
	}.getType();

	public static final Type responseType = new TypeToken<ResponseMessage<MemberLoginResponse>>() {
	}.getType();

	private MemberLoginRequest request;
	private Uri.Builder urlBuilder;

	/**
	 * Neither credential is checked, so a null or empty value goes into the request as given.
	 */
	public MemberLoginQuery(Location location, String memberId, String password) {
		super(App.getInstance().getContext(), location);
		request = new MemberLoginRequest();
		request.setMemberId(memberId);
		request.setPassword(password);

		urlBuilder = buildUri("members", "login");
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override
	public HttpRequest createRequest() throws MalformedURLException {
		// The body is produced here, against the declared MemberLoginRequest type, not at
		// construction.
		return buildPostRequest(urlBuilder.build().toString(), toJson(request, requestType));
	}

	public static class MemberLoginResponse {

		@SerializedName("Member")
		private WsMember member;

		public WsMember getMember() {
			return member;
		}
	}

	/**
	 * Gson writes these fields under the keys MemberId and Password.
	 */
	public static class MemberLoginRequest extends BaseRequestObject {

		@SerializedName("MemberId")
		String memberId;

		@SerializedName("Password")
		String password;

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
}
