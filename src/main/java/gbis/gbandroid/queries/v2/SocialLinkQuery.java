/*
 * Sends a password, member token, social network id and member id, all taken from a Registration,
 * to the social link path and reads a LoginMessage back. link builds the SocialLinkRequest and
 * installs it with the inherited setRequest, and execute then sends it under requestType.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.LoginMessage;
import com.solbetor.mobile.common.entities.Registration;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class SocialLinkQuery extends BaseV2Query<LoginMessage, SocialLinkQuery.SocialLinkRequest>
{
    private static final Type requestType;
    private static final Type responseType;

    /**
     * The static block builds both type tokens during class initialisation, before any constructor
     * passes responseType to the base class.
     */
    static
    {
        requestType = new TypeToken<RequestObject<SocialLinkRequest>>()
        {
        }.getType();

        responseType = new TypeToken<ResponseMessage<LoginMessage>>()
        {
        }.getType();
    }

    public SocialLinkQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<LoginMessage> execute() throws RequestException, ResponseException
    {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl()
    {
        try
        {
            // social_link_login_path is passed to buildUrl(String) as is, without the version_path
            // formatting most of these queries use. Any failure is rethrown unchecked.
            return buildUrl(context.getString(R.string.social_link_login_path));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * registration must not be null. Its values are read immediately, so later changes to it do
     * not affect the request already installed.
     */
    public final void link(Registration registration)
    {
        setRequest(new SocialLinkRequest(registration));
    }

    /**
     * Unlike MemberRegisterRequest, only these four flat values are copied and the Registration
     * object itself is not serialised.
     */
    public static final class SocialLinkRequest extends BaseRequestPayload
    {

        @SerializedName("Password")
        String password;
        @SerializedName("MemberToken")
        String memberToken;
        @SerializedName("SocialNetworkId")
        int socialNetworkId;
        @SerializedName("MemberId")
        String memberId;

        public SocialLinkRequest(Registration registration)
        {
            password = registration.getPassword();
            memberToken = registration.getMemberToken();
            socialNetworkId = registration.getSocialNetworkId();
            memberId = registration.getMemberId();
        }
    }
}
