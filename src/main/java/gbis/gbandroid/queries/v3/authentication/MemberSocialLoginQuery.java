/*
 * Logs a member in with a social network token. The constructor checks its arguments, fills a
 * request with the token and network id, and points the URL at the social login endpoint. The
 * reply may carry a member, the social media user and registration errors. All three are public
 * fields with no getters, and createRequest serializes the request as a POST body.
 */
package gbis.gbandroid.queries.v3.authentication;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.SocialMediaUser;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.entities.responses.v3.WsMember;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class MemberSocialLoginQuery extends CompositeQuery<MemberSocialLoginQuery.MemberSocialLoginResponse> {

	public static final Type requestType = new TypeToken<MemberSocialLoginRequest>() {
	}.getType();
	public static final Type responseType = new TypeToken<ResponseMessage<MemberSocialLoginResponse>>() {
	}.getType();

	private MemberSocialLoginRequest request;
	private Uri.Builder urlBuilder;

	public MemberSocialLoginQuery(Location location, int socialNetworkId, String memberToken) {
		super(App.getInstance().getContext(), location);
		// Only negative ids are rejected here; an id of 0 passes this check. Both checks run after
		// the superclass constructor, so a bad argument throws only once the base has been set up.
		if (socialNetworkId < 0) {
			throw new IllegalArgumentException("Social network ID must be greater than zero");
		}
		// TextUtils.isEmpty is true for both null and "", so either one throws before a request
		// object exists.
		if (TextUtils.isEmpty(memberToken)) {
			throw new IllegalArgumentException("Member token may not be null or empty");
		}
		request = new MemberSocialLoginRequest();
		request.setMemberToken(memberToken);
		request.setSocialNetworkId(socialNetworkId);

		urlBuilder = buildUri("members", "sociallogin");
	}

	@Override
	protected Type getResponseType() {
		return responseType;
	}

	@Override
	public HttpRequest createRequest() throws MalformedURLException {
		return buildPostRequest(urlBuilder.build().toString(), toJson(request, requestType));
	}

	/**
	 * Which of the three fields are filled depends on the server's reply. Any key missing from the
	 * JSON leaves its field null.
	 */
	public static class MemberSocialLoginResponse {

		@SerializedName("Member")
		public WsMember member;

		@SerializedName("SocialMediaUser")
		public SocialMediaUser socialMediaUser;

		@SerializedName("Errors")
		public WsRegistrationError errors;
	}

	/**
	 * Gson writes the token and the network id under the keys MemberToken and SocialNetworkId.
	 */
	public static class MemberSocialLoginRequest extends BaseRequestObject {

		@SerializedName("MemberToken")
		private String memberToken;

		@SerializedName("SocialNetworkId")
		private int socialNetworkId;

		public void setMemberToken(String memberToken) {
			this.memberToken = memberToken;
		}

		public void setSocialNetworkId(int socialNetworkId) {
			this.socialNetworkId = socialNetworkId;
		}
	}
}
