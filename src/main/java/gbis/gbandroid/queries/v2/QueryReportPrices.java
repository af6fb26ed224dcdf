/*
 * Submits reported prices: the caller fills the RequestReportPrices obtained from getRequest, or
 * supplies one via setRequestObject, then loadResponse builds the report-prices URL and executes
 * it. The reply is parsed as a ResponseMessage wrapping ReportPricesData, which exposes the
 * returned points and price reward message.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.RequestReportPrices;
import gbis.gbandroid.entities.responses.v2.WsPricePoints;
import gbis.gbandroid.entities.responses.v2.WsPriceRewardMessage;
import gbis.gbandroid.queries.BaseQuery;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class QueryReportPrices extends BaseQuery
{
  public final static class ReportPricesData
  {
    /**
     * Gson reads these fields from the JSON keys Points and PriceRewardMessage; either stays null
     * if its key is absent.
     */
    @SerializedName(value = "Points")
    private WsPricePoints points;
    @SerializedName(value = "PriceRewardMessage")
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

  public static final Type responseType = new TypeToken<ResponseMessage<ReportPricesData>>()
  {
  }.getType();
  public static final Type requestType = new TypeToken<RequestObject<RequestReportPrices>>()
  {
  }.getType();
  protected String url;
  protected RequestReportPrices request;

  public QueryReportPrices(Context context, Location userLocation)
  {
    super(context, responseType, userLocation);
  }

  @Override
  public final ResponseMessage<ReportPricesData> loadResponse() throws RequestException, ResponseException
  {
    try
    {
      // The report path is passed as the format argument of the version_path string, so it is
      // inserted into that template before buildUrl runs; any exception here is rethrown unchecked
      // rather than as RequestException.
      url = buildUrl(this.context.getString(R.string.version_path, this.context.getString(R.string.report_prices_path)));
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    // Load the data.
    return executeRequest(url, requestType);
  }

  @Override
  public final void setRequestObject(Object request)
  {
    setRequest((RequestReportPrices) request);
  }

  private void setRequest(RequestReportPrices request)
  {
    this.request = request;
  }

  @Override
  public final Object getRequestObject()
  {
    return getRequest();
  }

  public final RequestReportPrices getRequest()
  {
    // Lazily creates an empty request, so getRequestObject never returns null even if setRequest
    // was never called or was given null.
    if (request == null)
    {
      request = new RequestReportPrices();
    }
    return request;
  }

  @Override
  protected final int getVersion()
  {
    return 1;
  }
}
