/*
 * Sends an EditMemberRequest carrying a member id, address information and a password to the edit
 * member endpoint. The reply's payload is typed only as Object, so Gson yields generic values such
 * as maps, lists, strings or numbers rather than a domain class.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class EditMemberQuery extends BaseV2Query<Object, EditMemberQuery.EditMemberRequest>
{

    /**
     * With Object as the target type, any JSON payload is accepted, and callers must inspect its
     * runtime type before use.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<Object>>()
    {

    }.getType();
    public static final Type requestType = new TypeToken<RequestObject<EditMemberRequest>>()
    {

    }.getType();

    public EditMemberQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<Object> execute() throws RequestException, ResponseException
    {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl()
    {
        try
        {
            // edit_member_path is substituted into version_path, and any exception is rethrown
            // unchecked.
            return buildUrl(context.getString(R.string.version_path,
                                 context.getString(R.string.edit_member_path)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * All three fields are set in the constructor and have no setters, so a request cannot be
     * altered once it is built.
     */
    public static final class EditMemberRequest extends BaseRequestPayload
    {

        /**
         * This empty-string initialiser runs before the constructor body, which then overwrites it
         * with the argument, so passing null still leaves password null.
         */
        @SerializedName("Password")
        private String password = "";

        @SerializedName("MemberId")
        private String memberId;

        @SerializedName("MemberInformation")
        private WsMemberAddressInfo memberInformation;

        public EditMemberRequest(String memberId, WsMemberAddressInfo memberInformation, String password)
        {
            this.memberId = memberId;
            this.memberInformation = memberInformation;
            this.password = password;
        }
    }

}
