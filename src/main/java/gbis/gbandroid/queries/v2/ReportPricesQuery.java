/*
 * Submits reported prices and reads back points and a price reward message. The payload is a
 * RequestReportPrices held in request4, and setPayload accepts only that type. getRequest rebuilds
 * the payload through buildRequest, so every fetch stamps a mock location status taken from the
 * base class's location. execute resolves the URL through getServiceUrl, stores it in url and
 * sends under requestType.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.entities.requests.v2.RequestReportPrices;
import gbis.gbandroid.entities.responses.v2.WsPricePoints;
import gbis.gbandroid.entities.responses.v2.WsPriceRewardMessage;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class ReportPricesQuery extends BaseV2Query
{
    public static final Type responseType = new TypeToken<ResponseMessage<ReportPricesData>>()
    {
    }.getType();

    public static final Type requestType = new TypeToken<RequestObject<RequestReportPrices>>() {
    }.getType();

    protected String url;

    protected RequestReportPrices request4;

    public ReportPricesQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<ReportPricesData> execute() throws RequestException, ResponseException
    {
        try
        {
            // report_prices_path is substituted into version_path. Any exception is rethrown as an
            // unchecked RuntimeException before a request is sent.
            this.url = getServiceUrl(context.getString(R.string.version_path,
                                     context.getString(R.string.report_prices_path)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return sendRequest(url, requestType);
    }

    @Override
    public final void setPayload(BaseRequestPayload payload)
    {
        // The cast throws ClassCastException for any payload that is not a RequestReportPrices. A
        // null payload passes the cast and clears request4, which buildRequest then replaces with
        // a new empty request.
        setRequest((RequestReportPrices) payload);
    }

    private void setRequest(RequestReportPrices request4)
    {
        this.request4 = request4;
    }

    @Override
    public final BaseRequestPayload getRequest()
    {
        // Every call goes through buildRequest, so the mock status is recomputed each time the
        // payload is requested.
        return buildRequest();
    }

    /**
     * Creates an empty request on first use, then sets the mock status to 0 by default, or to 1
     * for a location from a mock provider and 2 otherwise. For example, on API 17 the status stays
     * 0, and on API 21 with a location not from a mock provider it becomes 2. location must be
     * non-null on API 18 and above.
     */
    public final RequestReportPrices buildRequest()
    {
        if (request4 == null)
        {
            request4 = new RequestReportPrices();
        }
        // Resetting to 0 first means that, below API 18, a status set on a caller-supplied request
        // is not sent as is.
        request4.setMockLocationStatus(0);
        // Location.isFromMockProvider() is available from API 18
        if (Build.VERSION.SDK_INT >= 18)
        {
            if (location.isFromMockProvider())
            {
                request4.setMockLocationStatus(1);
            }
            else
            {
                request4.setMockLocationStatus(2);
            }
        }
        return request4;
    }

    /**
     * points and priceRewardMessage stay null when the reply lacks the Points or
     * PriceRewardMessage keys.
     */
    public static final class ReportPricesData
    {

        @SerializedName("Points")
        private WsPricePoints points;

        @SerializedName("PriceRewardMessage")
        private WsPriceRewardMessage priceRewardMessage;

        public final WsPricePoints getPoints()
        {
            return points;
        }

        public final WsPriceRewardMessage getPriceRewardMessage()
        {
            return priceRewardMessage;
        }

    }
}
