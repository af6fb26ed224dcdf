/*
 * Fetches a list of coupons for a location. execute resolves the coupons list endpoint through the
 * private buildUrl and sends a base payload. The reply is parsed into CouponsListData through the
 * responseType given to the base constructor.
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
import com.solbetor.mobile.common.entities.responses.v2.WsCoupon;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.RequestException;
import unnamed.ResponseException;

public class CouponsListQuery extends BaseV2Query<CouponsListQuery.CouponsListData, BaseRequestPayload>
{
    public static final Type responseType = new TypeToken<ResponseMessage<CouponsListData>>()
    {

    }.getType();
    public static final Type requestType = new TypeToken<RequestObject<BaseRequestPayload>>()
    {

    }.getType();

    public CouponsListQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<CouponsListData> execute() throws RequestException, ResponseException
    {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl()
    {
        try
        {
            // coupons_list_path is substituted into version_path. A failure surfaces as an
            // unchecked RuntimeException, not as a RequestException.
            return buildUrl(context.getString(R.string.version_path,
                                 context.getString(R.string.coupons_list_path)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds the single Coupons array from the reply. getCoupons returns null when the key is
     * absent, and otherwise the stored list itself.
     */
    public static final class CouponsListData
    {

        @SerializedName("Coupons")
        private ArrayList<WsCoupon> coupons;

        public final ArrayList<WsCoupon> getCoupons()
        {
            return coupons;
        }
    }

}
