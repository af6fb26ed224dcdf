/*
 * Posts a price report to the prices/report path under API version 2 and reads back an optional
 * instant-win contest. The caller constructs the query, supplies the body through setRequest, then
 * calls createRequest. createRequest serializes that body with requestType at the moment it is
 * called.
 */
package gbis.gbandroid.queries.v3;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.v2.RequestReportPrices;
import gbis.gbandroid.entities.responses.v3.WsInstantWinContest;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.DataManager;
import unnamed.HttpRequest;

public class ReportPricesQuery extends CompositeQuery<ReportPricesQuery.ReportPricesPayload>
{
    public static class ReportPricesPayload {
        @SerializedName("InstantWinContest")
        private WsInstantWinContest instantWinContest;
        public WsInstantWinContest getInstantWinContest()
        {
            return instantWinContest;
        }
    }
    /**
     * Built once in the constructor; createRequest only renders it to a string.
     */
    private Uri.Builder uriBuilder;

    public static final Type responseType = new TypeToken<ResponseMessage<ReportPricesPayload>>(){}.getType();
    public static final Type requestType = new TypeToken<RequestReportPrices>(){}.getType();

    private RequestReportPrices request;


    public ReportPricesQuery(DataManager dm, Location location) {
        super(dm, location);

        uriBuilder = buildVersionedPath(2, "prices", "report");
    }

    /**
     * Reports version 2 to the base class, the same version the constructor passes to
     * buildVersionedPath, so the two should change together.
     */
    @Override
    protected int getApiVersion() {
        return 2;
    }

    /**
     * Call this before createRequest, because request stays null until it is set. The object is
     * kept by reference, so any changes made to it before createRequest are sent.
     */
    public void setRequest(RequestReportPrices request)
    {
        this.request = request;
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException
    {
        return buildPostRequest(uriBuilder.build().toString(), toJson(request, requestType));
    }
}
