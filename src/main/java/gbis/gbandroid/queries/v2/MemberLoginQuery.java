/*
 * Sends a member id and password to the login endpoint and reads back the member's general
 * information. A MemberLoginRequest holds the credentials, execute sends it under requestType, and
 * the reply's Member object is exposed through MemberLoginData. Unlike most queries here, the
 * address comes from the inherited getServiceUrl rather than buildUrl(String).
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class MemberLoginQuery extends BaseV2Query<MemberLoginQuery.MemberLoginData, MemberLoginQuery.MemberLoginRequest>
{
    public static final Type responseType = new TypeToken<ResponseMessage<MemberLoginData>>(){}.getType();

    public static final Type requestType = new TypeToken<RequestObject<MemberLoginRequest>>(){}.getType();

    public MemberLoginQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<MemberLoginData> execute() throws RequestException, ResponseException
    {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl()
    {
        try
        {
            // login_path is substituted into version_path and passed to getServiceUrl. Any
            // exception becomes an unchecked RuntimeException.
            return getServiceUrl(context.getString(R.string.version_path,
                                     context.getString(R.string.login_path)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Both credentials are fixed in the constructor and serialised under the MemberId and Password
     * keys. There are no setters, so new credentials need a new request.
     */
    public static final class MemberLoginRequest extends BaseRequestPayload
    {

        @SerializedName("MemberId")
        private String memberId;

        @SerializedName("Password")
        private String password;

        public MemberLoginRequest(String memberId, String password)
        {
            this.memberId = memberId;
            this.password = password;
        }
    }

    /**
     * member is null when the reply carries no Member key, so callers must check before reading
     * it.
     */
    public static final class MemberLoginData
    {

        @SerializedName("Member")
        private WsMemberGeneralInfo member;

        public final WsMemberGeneralInfo getMember()
        {
            return member;
        }
    }

}
