/*
 * Sends a RequestMember payload to the validate member endpoint and reads back a single Boolean
 * inside the ResponseMessage.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestMember;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * Gson reads a JSON true or false into the Boolean, but a null or absent payload leaves it null,
 * so unboxing needs a check first.
 */
public class MemberValidateQuery extends BaseV2Query<Boolean, RequestMember>
{
    private static final Type requestType;
    private static final Type responseType;

    /**
     * The static block builds both type tokens during class initialisation, before any constructor
     * can pass responseType to the base class.
     */
    static
    {
        requestType = new TypeToken<RequestObject<RequestMember>>()
        {
        }.getType();

        responseType = new TypeToken<ResponseMessage<Boolean>>()
        {
        }.getType();
    }

    public MemberValidateQuery(final Context context, final Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<Boolean> execute() throws RequestException, ResponseException
    {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl()
    {
        try
        {
            // validate_member_path is resolved by getServiceUrl directly, without version_path,
            // and failures are rethrown unchecked.
            return getServiceUrl(context.getString(R.string.validate_member_path));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
