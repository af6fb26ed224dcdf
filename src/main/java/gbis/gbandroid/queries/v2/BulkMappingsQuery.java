/*
 * Fetches lookup lists of fuel, price and feature types, plus a version number, from the service
 * without passing a location. execute formats the endpoint path, builds the URL, stores it in url
 * and sends the request described by requestType. The reply is read as
 * ResponseMessage<BulkMappingsData> through responseType, which the constructor hands to the base
 * class. Only the base payload type is used, so the request has no fields specific to this query.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.common.entities.responses.v2.WsFeature;
import gbis.gbandroid.entities.responses.v2.WsFuelType;
import com.solbetor.mobile.common.entities.responses.v2.WsPriceType;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.RequestException;
import unnamed.ResponseException;

public class BulkMappingsQuery extends BaseV2Query<BulkMappingsQuery.BulkMappingsData, BaseRequestPayload>
{

    /**
     * Gson TypeToken anonymous subclasses keep the full generic type at runtime, which erasure
     * would otherwise drop; requestType uses the same approach.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<BulkMappingsData>>()
    {

    }.getType();
    public static final Type requestType = new TypeToken<RequestObject<BaseRequestPayload>>() {}.getType();

    protected String url;

    public BulkMappingsQuery(Context context)
    {
        // Unlike the other queries here, no Location is handed to the base class.
        super(context, responseType);
    }

    @Override
    public final ResponseMessage<BulkMappingsData> execute() throws RequestException, ResponseException
    {
        try
        {
            // The endpoint resource is substituted into version_path through getString's format
            // arguments. Any exception while building is rethrown as an unchecked RuntimeException
            // rather than a RequestException.
            this.url = buildUrl(context.getString(R.string.version_path, context.getString(R.string.get_bulk_mappings)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return sendRequest(url, requestType);
    }

    public static final class BulkMappingsData
    {

        @SerializedName("FuelTypes")
        private ArrayList<WsFuelType> fuelTypes;

        @SerializedName("PriceTypes")
        private ArrayList<WsPriceType> priceTypes;

        @SerializedName("FeatureTypes")
        private ArrayList<WsFeature> featureTypes;

        @SerializedName("Version")
        private int version;

        public final List<WsFuelType> getFuelTypes()
        {
            return fuelTypes;
        }

        public final List<WsPriceType> getPriceTypes()
        {
            return priceTypes;
        }

        public final List<WsFeature> getFeatureTypes()
        {
            return featureTypes;
        }

        public final int getVersion()
        {
            return version;
        }
    }
}
