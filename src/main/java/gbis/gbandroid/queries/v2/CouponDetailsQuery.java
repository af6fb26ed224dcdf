/*
 * Loads one coupon together with its stores and stations. The caller describes the coupon with a
 * CouponDetailsRequest carrying its id. execute builds the endpoint URL and sends that request
 * under requestType, and the reply is read into CouponDetailsData through the responseType given
 * to the base constructor. The request and reply shapes are nested here so each Gson type token
 * names them exactly.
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
import gbis.gbandroid.entities.responses.v2.WsCouponStore;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.RequestException;
import unnamed.ResponseException;

public class CouponDetailsQuery extends BaseV2Query<CouponDetailsQuery.CouponDetailsData, CouponDetailsQuery.CouponDetailsRequest>
{
    public static final Type responseType = new TypeToken<ResponseMessage<CouponDetailsData>>()
    {

    }.getType();
    public static final Type requestType = new TypeToken<RequestObject<CouponDetailsRequest>>()
    {

    }.getType();

    /**
     * The location is passed straight to the base class with responseType.
     */
    public CouponDetailsQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<CouponDetailsData> execute() throws RequestException, ResponseException
    {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl()
    {
        try
        {
            // coupon_details_path is substituted into version_path and resolved by the inherited
            // buildUrl(String). Any exception is wrapped as an unchecked RuntimeException.
            return buildUrl(context.getString(R.string.version_path,
                                 context.getString(R.string.coupon_details_path)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gson maps the Coupon, CouponStores and Stations keys onto these fields. Keys absent from the
     * reply leave the matching fields null.
     */
    public static final class CouponDetailsData
    {

        @SerializedName("Coupon")
        private WsCoupon coupon;

        @SerializedName("CouponStores")
        private ArrayList<WsCouponStore> couponStores;

        @SerializedName("Stations")
        private ArrayList<WsStation> stations;

        public final WsCoupon getCoupon()
        {
            return coupon;
        }

        public final ArrayList<WsCouponStore> getCouponStores()
        {
            return couponStores;
        }

        public final ArrayList<WsStation> getStations()
        {
            return stations;
        }

    }

    /**
     * Serialised with a CouponId key next to whatever fields the base payload contributes. The id
     * is fixed at construction and has no setter, so a new request is needed for another coupon.
     */
    public static final class CouponDetailsRequest extends BaseRequestPayload
    {

        @SerializedName("CouponId")
        private int couponId;

        public CouponDetailsRequest(int couponId)
        {
            this.couponId = couponId;
        }
    }

}
