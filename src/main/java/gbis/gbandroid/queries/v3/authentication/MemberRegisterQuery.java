/*
 * Posts a new member's registration to the register endpoint and reads back the created member,
 * any registration errors and a founder award flag. The constructor copies the social network id
 * and member token out of the Registration into separate request fields. In the body they
 * therefore appear as top-level keys beside MemberRegistration. Serialization waits until
 * createRequest.
 */
package gbis.gbandroid.queries.v3.authentication;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.entities.responses.v3.WsMember;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class MemberRegisterQuery extends CompositeQuery<MemberRegisterQuery.MemberRegisterResponse> {

	public static final Type requestType = new TypeToken<MemberRegisterRequest>() {
	}.getType();

	public static final Type responseType = new TypeToken<ResponseMessage<MemberRegisterResponse>>() {
	}.getType();

	private MemberRegisterRequest request;
	private Uri.Builder urlBuilder;

	public MemberRegisterQuery(Location location, Registration registration) {
		super(App.getInstance().getContext(), location);

		request = new MemberRegisterRequest();
		request.setRegistration(registration);
		// These getters run on the argument directly, so a null registration throws
		// NullPointerException here, before any URL is built.
		request.setSocialNetworkId(registration.getSocialNetworkId());
		request.setMemberToken(registration.getMemberToken());
		urlBuilder = buildUri("members", "register");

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
	 * Errors and DisplayFounderAward have no getters and are read from the public fields. When the
	 * DisplayFounderAward key is missing, Gson leaves the primitive at false.
	 */
	public static class MemberRegisterResponse {

		@SerializedName("Member")
		public WsMember member;

		@SerializedName("Errors")
		public WsRegistrationError errors;

		@SerializedName("DisplayFounderAward")
		public boolean displayFounderAward;

		public WsMember getMember() {
			return member;
		}
	}

	/**
	 * The annotations set the JSON keys MemberRegistration, SocialNetworkId and MemberToken that
	 * the server receives.
	 */
	public static class MemberRegisterRequest extends BaseRequestObject {

		@SerializedName("MemberRegistration")
		private Registration registration;

		@SerializedName("SocialNetworkId")
		int socialNetworkId;

		@SerializedName("MemberToken")
		String memberToken;

		public void setRegistration(Registration registration) {
			this.registration = registration;
		}

		public void setSocialNetworkId(int socialNetworkId) {
			this.socialNetworkId = socialNetworkId;
		}

		public void setMemberToken(String memberToken) {
			this.memberToken = memberToken;
		}
	}
}
