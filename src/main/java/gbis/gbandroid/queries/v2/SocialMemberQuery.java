/*
 * Sends a social network member token to the versioned social login endpoint and reads back the
 * member, registration errors and social media user. A caller builds a MemberTokenPayload, which
 * Gson writes under the annotated JSON names inside the RequestObject shape that requestType
 * describes. execute builds the endpoint URL from two string resources and passes it with
 * requestType to the inherited sendRequest. The reply is parsed as a ResponseMessage of
 * SocialMemberResponse through the responseType token given to the base constructor.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.SocialMediaUser;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.common.entities.responses.v2.WsRegistrationError;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * Logs a member in through a social network token.
 */
public class SocialMemberQuery extends BaseV2Query<SocialMemberQuery.SocialMemberResponse, SocialMemberQuery.MemberTokenPayload> {
    
    public static final class MemberTokenPayload extends BaseRequestPayload {

        @SerializedName("MemberToken")
        private String memberToken;

        @SerializedName("SocialNetworkId")
        private int socialNetworkId;

        /**
         * Creates a payload for social network id 1.
         * 
         * @param accessToken
         */
        public MemberTokenPayload(String accessToken) {
            // This constructor does no validation, so a null or empty token is stored and tagged
            // with network id 1.
            this.memberToken = accessToken;
            this.socialNetworkId = 1;
        }

        /**
         * Creates a payload for social network id 2; the token may not be
         * null or empty.
         * 
         * @param accessToken
         */
        public MemberTokenPayload(String accessToken, byte FACEBOOK) {
            // TextUtils.isEmpty is true for both null and "", so either one throws here before any
            // field is assigned.
            if (TextUtils.isEmpty(accessToken)) {
                throw new IllegalArgumentException("Member token may not be null or empty");
            }
            this.memberToken = accessToken;
            // The byte argument is never read; it only selects this overload, so every byte value
            // gives network id 2.
            this.socialNetworkId = 2;
        }
    }
    
    public static final class SocialMemberResponse {
        
        /**
         * Each of these three fields stays null when its key is missing from the reply, so callers
         * must check before use.
         */
        @SerializedName("Member")
        public WsMemberGeneralInfo member;

        @SerializedName("Errors")
        public WsRegistrationError errors;

        @SerializedName("SocialMediaUser")
        public SocialMediaUser socialMediaUser;
    }
    
    
    /**
     * The anonymous TypeToken subclass keeps the generic arguments at runtime, so Gson can build a
     * SocialMemberResponse inside the envelope rather than a plain map.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<SocialMemberResponse>>() {}.getType();
    public static final Type requestType = new TypeToken<RequestObject<MemberTokenPayload>>() {}.getType();

    public SocialMemberQuery(Context context, Location bestLocation) {
        super(context, responseType, bestLocation);
    }
    
    private String buildUrl() {
        try {
            // version_path is a format string that receives the social_media_login resource as its
            // argument; the formatted path then goes through the inherited String overload of
            // buildUrl.
            return buildUrl(this.context.getString(R.string.version_path, this.context
                    .getString(R.string.social_media_login)));
        } catch (Exception e) {
            // Any failure here, including a missing resource, leaves as an unchecked exception
            // outside the RequestException and ResponseException that execute declares.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final ResponseMessage<SocialMemberResponse> execute() throws RequestException, ResponseException {
        return sendRequest(this.buildUrl(), SocialMemberQuery.requestType);
    }
}
