/*
 * Sends a Registration to the v2 register path and reads back member data. register wraps the
 * Registration in a MemberRegisterRequest and installs it with the inherited setPayload. execute
 * resolves the path through getServiceUrl and sends under requestType. The reply can hold a
 * member, suggested member ids and registration errors, all exposed as public fields of
 * MemberRegisterData.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.RequestException;
import unnamed.ResponseException;

public class MemberRegisterQuery extends BaseV2Query<MemberRegisterQuery.MemberRegisterData, MemberRegisterQuery.MemberRegisterRequest>
{
    /**
     * These type tokens are private, unlike those of most other queries here, so only this class
     * can use them.
     */
    private static final Type requestType = new TypeToken<RequestObject<MemberRegisterRequest>>()
    {
    }.getType();
    private static final Type responseType = new TypeToken<ResponseMessage<MemberRegisterData>>()
    {
    }.getType();

    public MemberRegisterQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<MemberRegisterData> execute() throws RequestException, ResponseException
    {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl()
    {
        try
        {
            // The register path resource is used as is, with no version_path formatting; failures
            // are rethrown unchecked.
            return getServiceUrl(context.getString(R.string.v2_register_path));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public final void register(Registration registration)
    {
        setPayload(new MemberRegisterRequest(registration));
    }

    public static final class MemberRegisterRequest extends BaseRequestPayload
    {

        @SerializedName("MemberRegistration")
        Registration registration;
        @SerializedName("MemberToken")
        String memberToken;
        @SerializedName("SocialNetworkId")
        int socialNetworkId;

        /**
         * registration must not be null, because its token and network id are read here. They are
         * copied into top-level MemberToken and SocialNetworkId keys beside the nested
         * MemberRegistration object. The copies are taken once, so later changes to the
         * Registration's token or network id do not reach these two fields.
         */
        public MemberRegisterRequest(Registration registration)
        {
            this.registration = registration;
            this.memberToken = registration.getMemberToken();
            this.socialNetworkId = registration.getSocialNetworkId();
        }
    }

    /**
     * Gson fills these public fields directly from the Member, MemberIdSuggestions and Errors
     * keys. Any key missing from the reply leaves its field null.
     */
    public static final class MemberRegisterData
    {
        @SerializedName("Member")
        public WsMemberGeneralInfo member;
        @SerializedName("MemberIdSuggestions")
        public List<String> memberIdSuggestions;
        @SerializedName("Errors")
        public WsRegistrationError errors;
    }

}
